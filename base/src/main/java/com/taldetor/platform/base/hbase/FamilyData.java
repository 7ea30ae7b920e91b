/*
 * Holds the data for one write to a single column family: the row key, the family name and a map
 * of column names to values. The tests fill one in and pass it to HbaseUtil.addOneFamilyData. All
 * three fields stay null until they are set.
 */
package com.taldetor.platform.base.hbase;

import java.util.Map;

/**
 * 一个列簇的数据：行键、列族及各列的值
 */
public class FamilyData {

	private String rowkey;

	private String family;

	private Map<String, Object> columns;

	public String getRowkey() {
		return rowkey;
	}

	public void setRowkey(String rowkey) {
		this.rowkey = rowkey;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public Map<String, Object> getColumns() {
		return columns;
	}

	@SuppressWarnings("unchecked")
	public void setColumns(Map columns) {
		this.columns = columns;
	}
}
