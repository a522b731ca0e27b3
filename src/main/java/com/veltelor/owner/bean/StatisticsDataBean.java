/*
 * Serializable page of StatisticsModelBean rows with total, page number, a String page size and a
 * next-page flag.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;
import java.util.List;

public class StatisticsDataBean implements Serializable {

    public int total;
    public int pageNum;
    public String pageSize;
    public boolean hasNextPage;
    public List<StatisticsModelBean> dataList;

}
