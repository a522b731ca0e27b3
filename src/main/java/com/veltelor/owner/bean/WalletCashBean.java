/*
 * Serializable cash record shown by the withdrawal screens; money and gmtCreate are Strings, while
 * id, type and status are ints.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;

public class WalletCashBean implements Serializable{

    public String number;
    public String bank;
    public String money;
    public String remark;
    public int type;
    public String ownerName;
    public int id;
    public String gmtCreate;
    public int status;
}
