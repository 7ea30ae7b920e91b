/*
 * Stores and reads device maintenance records in one HBase table, with every column written under
 * the family "basic". Add and update build the same five columns, each stamping mtnDate with the
 * current time, and differ only in how the row key is formed. The list query turns optional
 * beginTime and endTime parameters into an inclusive mtnDate range and then fetches one page of
 * matching rows.
 */
package com.taldetor.platform.device;

import com.taldetor.platform.base.common.DateUtil;
import com.taldetor.platform.base.common.Page;
import com.taldetor.platform.base.common.ParamsUtil;
import com.taldetor.platform.base.hbase.FamilyData;
import com.taldetor.platform.base.hbase.HbaseUtil;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.hbase.filter.CompareFilter;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.SingleColumnValueFilter;
import org.apache.hadoop.hbase.util.Bytes;

/**
 *  设备保障服务接口实现
 */
public class DeviceMaintainServiceImpl implements DeviceMaintainService {
	/**
	 * Every method in this class reads or writes this one table.
	 */
	private static final String TABLE_NAME = "zkkj_device_maintain";

	@Override
	public List<Map<String, String>> getDeviceMaintainList(Map<String, Object> map) throws Exception{
		// MUST_PASS_ALL means that, when both bounds are given, a row must satisfy both of them,
		// which makes the range inclusive at each end.
		FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);
		//设备保障开始时间 过滤器
		if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "beginTime", ""))){
			// SingleColumnValueFilter compares the stored bytes lexicographically. The comparison
			// is only correct if mtnDate strings and beginTime sort in the same textual format. By
			// default it also lets through rows that have no mtnDate column.
			SingleColumnValueFilter mtnDateFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("mtnDate"), CompareFilter.CompareOp.GREATER_OR_EQUAL, Bytes.toBytes((String) map.get("beginTime")));

			filterList.addFilter(mtnDateFilter);
		}
		//设备保障结束时间 过滤器
		if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "endTime", ""))){

			// This is the upper bound on the same column. With both bounds set, a row passes only
			// if beginTime <= mtnDate <= endTime when compared as strings.
			SingleColumnValueFilter dateEndFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("mtnDate"), CompareFilter.CompareOp.LESS_OR_EQUAL, Bytes.toBytes((String) map.get("endTime")));

			filterList.addFilter(dateEndFilter);
		}
		//分页精确查询
		Page page = new Page();
		page.setStartRowKey(ParamsUtil.nullDeal(map, "startRowKey", ""));
		// Integer.parseInt throws NumberFormatException if pageSize is not a decimal integer.
		page.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(map, "pageSize", "10")));
		List<Map<String, String>> bylist = HbaseUtil.scanAllRowsByFiltersAndPage(TABLE_NAME, filterList, page);
		// A null or empty result is replaced with Collections.emptyList(). Callers always receive
		// a non-null list, but that list cannot be modified.
		if(bylist != null && bylist.size() >0) {
			return bylist;
		}
		return Collections.emptyList();
	}


    /**
     * 添加设备保障信息
     */
    @Override
    public void addDeviceMaintain(Map<String, Object> map) throws Exception {
        StringBuilder rowKey = new StringBuilder();
        // The new key is the caller's rowKey with the DateUtil.getLongDateS() suffix appended. If
        // "rowKey" is absent, String.valueOf turns it into the text "null", so the key then begins
        // with "null".
        rowKey.append(String.valueOf(map.get("rowKey"))).append(DateUtil.getLongDateS());
        FamilyData data = new FamilyData();
        data.setRowkey(rowKey.toString());
        data.setFamily("basic");
        Map<String, Object> mtnMap = new HashMap<String, Object>();
        mtnMap.put("deviceId", map.get("deviceId"));
        mtnMap.put("describe", map.get("describe"));
        mtnMap.put("mtnState", map.get("mtnState"));
        mtnMap.put("operator", map.get("operator"));
        // mtnDate is always the server time at the moment of writing, never a value from the input
        // map. The date filters in getDeviceMaintainList compare against this value.
        mtnMap.put("mtnDate", DateUtil.DateToStr(new Date()));
        data.setColumns(mtnMap);
        HbaseUtil.addOneFamilyData(TABLE_NAME, data);
    }

    /**
     * 修改设备保障信息
     */
    @Override
    public void updateDeviceMaintain(Map<String, Object> map) throws Exception {
        FamilyData data = new FamilyData();
        // Unlike add, this uses rowKey exactly as given, with no suffix. The caller must therefore
        // pass the full key that add produced.
        data.setRowkey(String.valueOf(map.get("rowKey")));
        data.setFamily("basic");
        Map<String, Object> mtnMap = new HashMap<String, Object>();
        mtnMap.put("deviceId", map.get("deviceId"));
        mtnMap.put("describe", map.get("describe"));
        mtnMap.put("mtnState", map.get("mtnState"));
        mtnMap.put("operator", map.get("operator"));
        // mtnDate is refreshed on every update, so an edited record can move into or out of a
        // date-range query.
        mtnMap.put("mtnDate", DateUtil.DateToStr(new Date()));
        data.setColumns(mtnMap);
        HbaseUtil.addOneFamilyData(TABLE_NAME, data);
    }

    /**
     * 删除设备保障信息
     */
    @Override
    public void deleteDeviceMaintain(String rowKey) throws Exception{
        // The rowKey must be the complete stored key, including the suffix added in
        // addDeviceMaintain.
        HbaseUtil.delRow(TABLE_NAME, rowKey);
    }

	@Override
	public Map<String, String> getOneRow(String rowKey) throws Exception {
		return HbaseUtil.getOneRow(TABLE_NAME, rowKey);
	}
}
