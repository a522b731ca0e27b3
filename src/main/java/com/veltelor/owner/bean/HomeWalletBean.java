/*
 * Serializable wallet summary whose money and income stay Strings and whose status is an int.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;

public class HomeWalletBean implements Serializable {

    public String name;
    public String money;
    public String income;
    public int status;

}
