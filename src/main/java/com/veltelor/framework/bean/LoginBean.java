/*
 * Serializable class with no fields, so instances carry no data.
 */
package com.veltelor.framework.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

}
