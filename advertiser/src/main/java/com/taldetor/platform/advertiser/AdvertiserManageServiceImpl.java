/*
 * Serves advertiser records kept in the HBase table zkkj_advertiser, plus an airport lookup in
 * zkkj_airport, by turning request maps into HBase column filters and handing them to HbaseUtil.
 * The list and count queries build the same substring filter on basic:advertiserName, so a page
 * and its total agree. Writes and deletes go straight through by row key and answer with result
 * "1".
 */
package com.taldetor.platform.advertiser;

import com.taldetor.platform.base.common.DateUtil;
import com.taldetor.platform.base.common.Page;
import com.taldetor.platform.base.common.ParamsUtil;
import com.taldetor.platform.base.hbase.FamilyData;
import com.taldetor.platform.base.hbase.HbaseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.filter.CompareFilter;
import org.apache.hadoop.hbase.filter.Filter;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.SingleColumnValueFilter;
import org.apache.hadoop.hbase.filter.SubstringComparator;

/**
 * 广告主 service implementation.
 */
public class AdvertiserManageServiceImpl implements AdvertiserManageService {

    /**
     * Table for every advertiser read, write and delete here; only getAirportList reads another
     * table.
     */
    private static final String TABLE_NAME = "zkkj_advertiser";

    /**
     * 分页获取广告主
     *
     * @param params
     * @return
     */
    @Override
    public List<Map<String, String>> getAdvertiser(Map<String, Object> params) throws Exception {
        // Paging state: startRowKey (empty when absent) marks where the scan begins, and pageSize
        // falls back to 10; a non-numeric pageSize makes Integer.parseInt throw.
        Page page = new Page();
        page.setStartRowKey(ParamsUtil.nullDeal(params, "startRowKey", ""));
        page.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(params, "pageSize", "10")));
        String advertiserName=ParamsUtil.nullDeal(params, "advertiserName", "");
        // With no name given the list stays empty and the scan is not narrowed.
        FilterList filterList = new FilterList();
        if(!"".equals(advertiserName)){
            // With CompareOp.EQUAL a SubstringComparator matches when the column value contains
            // the text, so "air" matches "Fairline".
            SubstringComparator comp = new SubstringComparator(advertiserName);
            SingleColumnValueFilter singleColumnValueFilter = new SingleColumnValueFilter(
                    "basic".getBytes(), "advertiserName".getBytes(),
                    CompareFilter.CompareOp.EQUAL, comp);
            filterList.addFilter(singleColumnValueFilter);
        }
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFiltersAndPage(TABLE_NAME,filterList,page);
        // An empty page is returned as null, not as an empty list, so callers must check for null.
        if(list!=null&&list.size()>0){
            return list;

        }

        return  null;

    }


    /**
     * 获取总条数
     *
     * @param params
     * @return
     */
    @Override
    public long getAdvertiserCount(Map params) throws Exception {
        // Same filter as getAdvertiser, so the total matches the rows that page through.
        FilterList filterList = new FilterList();
        String advertiserName=ParamsUtil.nullDeal(params, "advertiserName", "");
        if(!"".equals(advertiserName)){
            SingleColumnValueFilter singleColumnValueFilter = new SingleColumnValueFilter(
                    "basic".getBytes(), "advertiserName".getBytes(),
                    CompareFilter.CompareOp.EQUAL, new SubstringComparator(advertiserName));
            filterList.addFilter(singleColumnValueFilter);
        }
        // The count comes from reading every matching row with no paging and taking the list size.
        List<Map<String, String>> resultList = HbaseUtil
                .scanAllRowsByFilters(TABLE_NAME,filterList);
        return resultList.size();
    }

    /**
     * 根据航司和机场获取列表
     *
     * @param params
     * @return
     */
    @Override
    public List<Map<String, String>> getAirportList(Map<String, Object> params) throws Exception {
        String airlineCode = ParamsUtil.nullDeal(params, "org", "");
        String airportCode = ParamsUtil.nullDeal(params, "airport", "");
        // The outer AND list holds the airline filter and, when there is one, an inner OR list of
        // airport filters.
        FilterList filterListAll = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ONE);
        if(!"".equals(airlineCode)){
            SubstringComparator comp = new SubstringComparator(airlineCode);
            SingleColumnValueFilter singleColumnValueFilter = new SingleColumnValueFilter(
                    "basic".getBytes(), "airlineCode".getBytes(),
                    CompareFilter.CompareOp.EQUAL, comp);
            filterListAll.addFilter(singleColumnValueFilter);
        }
        if(airportCode != null && !"".equals(airportCode)){
            // Each comma-separated code becomes an exact-match filter; "A,B" keeps rows whose
            // airportCode is A or B.
            String[] airportCodes = airportCode.split(",");
            for(String code:airportCodes){
                Filter filter=new SingleColumnValueFilter("basic".getBytes(), "airportCode".getBytes(), CompareFilter.CompareOp.EQUAL,code.getBytes());
                filterList.addFilter(filter);
            }
        }
        // The inner OR list is nested only when it holds filters, so with no airport codes only
        // the airline test applies.
        if(filterList.hasFilterRow()){
            filterListAll.addFilter(filterList);
        }
        List<Map<String, String>> airPortList = HbaseUtil.scanAllRowsByFilters("zkkj_airport",filterListAll);
        if (airPortList != null) {
            return airPortList;
        }
        return null;
    }

    @Override
    public Map getAdvertiserById(String rowKey) throws Exception {
        // Marks success by adding result "1" into the row map that HbaseUtil returned.
        Map resultMap = HbaseUtil.getOneRow(TABLE_NAME, rowKey);
        resultMap.put("result", "1");
        return resultMap;
    }


    /**
     * 添加或修改广告主
     *
     * @param params
     * @return
     */
    @Override
    public Map<String, Object> addOrUpdateAdvertiser(Map<String, Object> params) throws Exception {
        Map resultMap = new HashMap();
        // Without a rowKey a fresh key from DateUtil.getLongDate() is used, making this an add;
        // with one, the same row key is written, making it an update.
        String rowKey = ParamsUtil.nullDeal(params, "rowKey", DateUtil.getLongDate());
        FamilyData data = new FamilyData();
        data.setFamily("basic");
        data.setRowkey(rowKey);
        Map basicMap = new HashMap();
        // These four columns are always written, empty strings included.
        basicMap.put("advertiserName", ParamsUtil.nullDeal(params, "advertiserName", ""));
        basicMap.put("startDate", ParamsUtil.nullDeal(params, "startDate", ""));
        basicMap.put("endDate", ParamsUtil.nullDeal(params, "endDate", ""));
        basicMap.put("remark", ParamsUtil.nullDeal(params, "remark", ""));
        String addedTime = ParamsUtil.nullDeal(params, "addedTime", "");
        // addedTime and updateTime are written only when non-empty, so a blank value is never
        // stored for them.
        if (!"".equals(addedTime)) {
            basicMap.put("addedTime", addedTime);
        }
        String updateTime = ParamsUtil.nullDeal(params, "updateTime", "");
        if (!"".equals(updateTime)) {
            basicMap.put("updateTime", updateTime);
        }
        data.setColumns(basicMap);
        HbaseUtil.addOneFamilyData(TABLE_NAME, data);
        resultMap.put("result", "1");
        return resultMap;
    }

    @Override
    public Map<String, Object> deleteAdvertiser(String rowKey) throws Exception {
        Map resultMap = new HashMap();
        // result "1" is set only after delRow returns; an exception from the delete propagates
        // instead.
        HbaseUtil.delRow(TABLE_NAME, rowKey);
        resultMap.put("result", "1");
        return resultMap;
    }
}
