/*
 * Serializable event row: text content, String times and dates, a plate number, and int status,
 * accidentType and maintenanceType codes.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;

public class ViolationBean implements Serializable{

    public String content;
    public int status;
    public String accidentTime;
    public String accidentDescription;
    public String arriveTime;
    public String occurDate;
    public String completeTime;
    public String plateNumber;
    public int accidentType;
    public int maintenanceType;
}
