/*
 * Serializable account record: String number, bank, name, owner id and validFlag, plus int type,
 * id and status.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;

public class WalletAccountBean implements Serializable {

    public String number;
    public String bank;
    public String name;
    public int type;
    public String ownerAccountId;
    public int id;
    public String validFlag;
    public int status;
}
