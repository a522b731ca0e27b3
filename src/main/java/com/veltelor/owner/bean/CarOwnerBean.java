/*
 * Serializable set of five public int counters that make up a car owner's summary.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;

public class CarOwnerBean implements Serializable{

    public int maintenanceCount;
    public int shiftCount;
    public int carCount;
    public int violateCount;
    public int accdientCount;
}
