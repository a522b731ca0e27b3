/*
 * Serializable wallet transaction line with String number, money, remark, item name and creation
 * time, plus an int type.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;

public class WaterBean implements Serializable {

    public String number;
    public String money;
    public String remark;
    public int type;
    public String itemName;
    public String gmtCreate;

}
