/*
 * Serializable schedule row: String name, plate, date, shift and car fields, plus confirmed and
 * paid amounts as doubles.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;

public class StatisticsModelBean implements Serializable{

    public String name;
    public String plateNumber;
    public String scheduleDate;
    public String shift;
    public String carNo;
    public double confirmedPrice;
    public double paidPrice;

}
