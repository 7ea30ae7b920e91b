/*
 * Holds paging state for a query: the row key to start from and how many entries make up a page,
 * both kept as plain mutable properties.
 */
package com.taldetor.platform.base.common;

import java.io.Serializable;

/**
 * @description: 分页
 * @fileName:com.taldetor.platform.base.common:Page.java
 */
public class Page implements Serializable {

    private static final long serialVersionUID = -4318931241975449604L;

    private String startRowKey; //起始行

    /**
     * Defaults to 10 until setPageSize is called; the setter stores any int, including zero or
     * negatives, without checking.
     */
    private int pageSize = 10;//每页条数

    public String getStartRowKey() {
        return startRowKey;
    }

    public void setStartRowKey(String startRowKey) {
        this.startRowKey = startRowKey;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
