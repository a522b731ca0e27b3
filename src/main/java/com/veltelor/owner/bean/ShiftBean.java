/*
 * Serializable yearly shift summary: double totals, two String fields and a list of
 * StatisticsModelBean rows.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;
import java.util.List;

public class ShiftBean implements Serializable {

    public int year;
    public double sumConfirmPrice;
    public String currentFull;
    public double sumPaidPrice;
    public String currentEmpty;
    public List<StatisticsModelBean> carOwnerClassesBillStatisticsModelList;
}
