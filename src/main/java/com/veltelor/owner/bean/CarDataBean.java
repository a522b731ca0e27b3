/*
 * Serializable page of CarListBean rows with total, page number, page size and next-page flag.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;
import java.util.List;

public class CarDataBean implements Serializable{

    public int total;
    public int pageNum;
    public String pageSize;
    public boolean hasNextPage;
    public List<CarListBean> dataList;
}
