/*
 * Serializable holder of two public String fields for one banner entry.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {

    public String imgUrl;
    public String androidUrl;
}
