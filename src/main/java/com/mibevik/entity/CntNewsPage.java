/*
 * Carries one page of CntSynNews items, with size, pageSize and pageNo kept as independent fields;
 * nothing here computes one from another or checks them against the list.
 */
package com.mibevik.entity;

import java.util.ArrayList;
import java.util.List;

public class CntNewsPage {

    /**
     * Starts empty, so getDataList returns a non-null list until setDataList stores another
     * reference.
     */
    protected List<CntSynNews> dataList = new ArrayList<CntSynNews>();
    protected int size;
    protected int pageSize;
    protected int pageNo;

    public List<CntSynNews> getDataList() {
        return dataList;
    }

    public void setDataList(List<CntSynNews> value) {
        this.dataList = value;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        this.size = value;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int value) {
        this.pageSize = value;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int value) {
        this.pageNo = value;
    }

}
