/*
 * Serializable record for one car row; every field except the int id is a public String, so all
 * times stay as text.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;

public class CarListBean implements Serializable {

    public int id;
    public String gmtCreate;
    public String gmtModify;
    public String carNo;
    public String userId;
    public String idCardNo;
    public String name;
    public String phone;
    public String startTime;
    public String endTime;
    public String plateNumber;
}
