/*
 * Writes and reads six kinds of records (flights, airlines, VIP rooms, boarding gates, airports,
 * VIP travellers) in separate HBase tables through HbaseUtil, with every column stored in the one
 * family held in FAMILY. Each upload method takes a list of column maps, derives a row key from
 * one or two of the map's values, and writes the whole map as that row's columns with one
 * HbaseUtil.addOneFamilyData call per map. Each list query builds an all-must-pass filter list
 * holding at most one substring filter, adds a page built from startRowKey and pageSize, and scans
 * the matching table. The class keeps no state besides its constants.
 */
package com.taldetor.platform.importinfo;

import com.taldetor.platform.base.common.Page;
import com.taldetor.platform.base.common.ParamsUtil;
import com.taldetor.platform.base.hbase.FamilyData;
import com.taldetor.platform.base.hbase.HbaseUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.hbase.filter.CompareFilter;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.SingleColumnValueFilter;
import org.apache.hadoop.hbase.filter.SubstringComparator;
import org.apache.hadoop.hbase.util.Bytes;

public class ImportFlightInfoServiceImpl implements ImportFlightInfoService {

    private static final String TABLE_NAME = "zkkj_flight_info";
    /**
     * One column family name serves every table here, and the query filters look columns up in
     * this same family, so changing it affects both writes and reads.
     */
    private static final String FAMILY = "basic";
    private static final String GATE_TABLE_NAME = "zkkj_gate_info";
    private static final String AIRPORT_TABLE_NAME = "zkkj_airport";
    private static final String AIRLINE_TABLE_NAME = "zkkj_airline";
    private static final String VIP_TABLE_NAME = "zkkj_vip_info";
    private static final String VIPROOM_TABLE_NAME="zkkj_viproom";

    /**
     * 上传飞机动态表
     *
     * @param flightList 航班列表
     * @return 是否成功
     * @throws Exception 异常
     */
    @Override
    public boolean upLoadFlightPlan(List<Map<String, Object>> flightList) throws Exception {
        // The flag is true only for a non-null, non-empty list; it is both the guard for writing
        // and the return value, so a null or empty list returns false without touching HBase.
        boolean flag = false;
        if (flightList != null && flightList.size() > 0) {
            flag = true;
        } else {
            flag = false;
        }

        if (flag) {
            // One FamilyData object is reused for the whole list; each pass overwrites its family,
            // row key and columns before the write.
            FamilyData data = new FamilyData();
            for (Map<String, Object> map : flightList) {
                data.setFamily(FAMILY);
                // The row key is the flightNo value, which must be a String or the cast throws
                // ClassCastException; maps with the same flight number target the same row, so a
                // later one writes its values into that row.
                String rowKey = (String) map.get("flightNo");
                System.err.println("rowKey:" + rowKey + "--------------");
                data.setRowkey(rowKey);
                // The whole map is handed over as the row's columns; the flightNo filter in
                // getFlightInfoList reads a column of that name.
                data.setColumns(map);
                // One write per map; if a write throws, the exception leaves the method and rows
                // written earlier in the loop stay in the table.
                HbaseUtil.addOneFamilyData(TABLE_NAME, data);
            }
        }
        // true is returned only after every map has been written without an exception.
        return flag;
    }

    /**
     * 上传航司表
     *
     * @param airlineList 航公司列表
     * @return 是否成功
     * @throws Exception 异常
     */
    @Override
    public boolean upLoadAirlinePlan(List<Map<String, Object>> airlineList) throws Exception {
        boolean flag = false;
        if (airlineList != null && airlineList.size() > 0) {
            flag = true;
        } else {
            flag = false;
        }

        if (flag) {
            FamilyData data = new FamilyData();
            for (Map<String, Object> map : airlineList) {
                data.setFamily(FAMILY);
                // Airlines are keyed by airlineCode, under the same String cast and same-key rules
                // as the flight upload.
                String rowKey = (String) map.get("airlineCode");
                System.err.println("rowKey:" + rowKey + "--------------");
                data.setRowkey(rowKey);
                data.setColumns(map);
                HbaseUtil.addOneFamilyData(AIRLINE_TABLE_NAME, data);
            }
        }
        return flag;
    }

    /**
     * 上传贵宾厅
     *
     * @param viproomList 贵宾厅列表
     * @return 是否成功
     * @throws Exception 异常
     */
    @Override
    public boolean upLoadViproomPlan(List<Map<String, Object>> viproomList) throws Exception {
        boolean flag = false;
        if (viproomList != null && viproomList.size() > 0) {
            flag = true;
        } else {
            flag = false;
        }

        if (flag) {
            FamilyData data = new FamilyData();
            for (Map<String, Object> map : viproomList) {
                data.setFamily(FAMILY);
                // VIP rooms are keyed by viproomId, under the same String cast rule.
                String rowKey = (String) map.get("viproomId");
                System.err.println("rowKey:" + rowKey + "--------------");
                data.setRowkey(rowKey);
                data.setColumns(map);
                HbaseUtil.addOneFamilyData(VIPROOM_TABLE_NAME, data);
            }
        }
        return flag;
    }

    /**
     * 根据key获取唯一航班动态表数据
     *
     * @param flightNo 航班号key
     * @return 航班动态表Map
     * @throws Exception 异常
     */
    @Override
    public Map<String, String> getOneFlightInfoByKey(String flightNo) throws Exception {
        // Looks up the row by key directly instead of scanning, using the flightNo value that
        // upLoadFlightPlan stores as the row key.
        return HbaseUtil.getOneRow(TABLE_NAME, flightNo);
    }

    /**
     * 获取航班动态表
     *
     * @param map 查询条件
     * @return 航班动态表列表
     * @throws Exception 异常
     */
    @Override
    public List<Map<String, String>> getFlightInfoList(Map<String, Object> map) throws Exception {
        // MUST_PASS_ALL makes every added filter a condition a row must meet; at most one filter
        // is added here, and with none the scan is bounded only by the page.
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        SubstringComparator comparator = null;
        SingleColumnValueFilter flightNoFilter = null;
        //判断航班号是否为空
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "flightNo", ""))) {
            comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "flightNo", ""));
            // A SubstringComparator with EQUAL matches when the column value contains the text
            // anywhere, so flightNo "10" matches both "A10" and "B105"; by HBase's default, rows
            // lacking the flightNo column are not filtered out.
            flightNoFilter = new SingleColumnValueFilter(Bytes.toBytes(FAMILY), Bytes.toBytes("flightNo"), CompareFilter.CompareOp.EQUAL, comparator);
            filterList.addFilter(flightNoFilter);
        }

        Page page = new Page();
        // Paging starts at startRowKey, empty when not given, and pageSize falls back to "10"; a
        // non-numeric pageSize makes Integer.parseInt throw NumberFormatException.
        page.setStartRowKey(ParamsUtil.nullDeal(map, "startRowKey", ""));
        page.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(map, "pageSize", "10")));
        //查詢數據
        List<Map<String, String>> bylist = HbaseUtil.scanAllRowsByFiltersAndPage(TABLE_NAME, filterList, page);
        // A null or empty scan result becomes Collections.emptyList(), so callers never get null,
        // but that empty list is immutable.
        if (bylist != null && bylist.size() > 0) {
            return bylist;
        }
        return Collections.emptyList();
    }

    /**
     * 获取航班登机口表
     *
     * @param map 查询条件
     * @return 航班登机口表列表
     * @throws Exception 异常
     */
    @Override
    public List<Map<String, String>> getGateInfoList(Map<String, Object> map) throws Exception {
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        SubstringComparator comparator = null;
        SingleColumnValueFilter gateFilter = null;
        //判断登机口是否为空
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "gate", ""))) {
            comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "gate", ""));
            // Same substring matching as the flight query, here on the gate column of the gate
            // table.
            gateFilter = new SingleColumnValueFilter(Bytes.toBytes(FAMILY), Bytes.toBytes("gate"), CompareFilter.CompareOp.EQUAL, comparator);
            filterList.addFilter(gateFilter);
        }

        Page page = new Page();
        page.setStartRowKey(ParamsUtil.nullDeal(map, "startRowKey", ""));
        page.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(map, "pageSize", "10")));
        //查詢數據
        List<Map<String, String>> bylist = HbaseUtil.scanAllRowsByFiltersAndPage(GATE_TABLE_NAME, filterList, page);
        if (bylist != null && bylist.size() > 0) {
            return bylist;
        }
        return Collections.emptyList();
    }

    /**
     * 获取机场表
     *
     * @param map 查询条件
     * @return 机场表列表
     * @throws Exception 异常
     */
    @Override
    public List<Map<String, String>> getAirportInfoList(Map<String, Object> map) throws Exception {
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        SubstringComparator comparator = null;
        SingleColumnValueFilter nameFilter = null;
        //判斷機場是否為空
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "airportName", ""))) {
            comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "airportName", ""));
            // The filter matches any airportName containing the given text.
            nameFilter = new SingleColumnValueFilter(Bytes.toBytes(FAMILY), Bytes.toBytes("airportName"), CompareFilter.CompareOp.EQUAL, comparator);
            filterList.addFilter(nameFilter);
        }

        Page page = new Page();
        page.setStartRowKey(ParamsUtil.nullDeal(map, "startRowKey", ""));
        page.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(map, "pageSize", "10")));
        //查詢數據
        List<Map<String, String>> bylist = HbaseUtil.scanAllRowsByFiltersAndPage(AIRPORT_TABLE_NAME, filterList, page);
        if (bylist != null && bylist.size() > 0) {
            return bylist;
        }
        return Collections.emptyList();
    }

    /**
     * 查询航司列表
     *
     * @param map 查询条件
     * @return 航司表列表
     * @throws Exception 异常
     */
    @Override
    public List<Map<String, String>> getAirlineInfoList(Map<String, Object> map) throws Exception {
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        SubstringComparator comparator = null;
        SingleColumnValueFilter nameFilter = null;
        //根據航司表名稱過濾
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "airlineName", ""))) {
            comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "airlineName", ""));
            // Airline lookup matches on a substring of airlineName, not on the airlineCode used as
            // the row key.
            nameFilter = new SingleColumnValueFilter(Bytes.toBytes(FAMILY), Bytes.toBytes("airlineName"), CompareFilter.CompareOp.EQUAL, comparator);
            filterList.addFilter(nameFilter);
        }

        Page page = new Page();
        page.setStartRowKey(ParamsUtil.nullDeal(map, "startRowKey", ""));
        page.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(map, "pageSize", "10")));
        //查詢數據
        List<Map<String, String>> bylist = HbaseUtil.scanAllRowsByFiltersAndPage(AIRLINE_TABLE_NAME, filterList, page);
        if (bylist != null && bylist.size() > 0) {
            return bylist;
        }
        return Collections.emptyList();
    }

    /**
     * 获取贵宾表
     *
     * @param map 查询条件
     * @return 贵宾表列表
     * @throws Exception 异常
     */
    @Override
    public List<Map<String, String>> getVipInfoList(Map<String, Object> map) throws Exception {

        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        SubstringComparator comp = null;
        SingleColumnValueFilter nameFilter = null;

        //贵宾名字不为空时按名字过滤
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "name", ""))) {
            comp = new SubstringComparator(ParamsUtil.nullDeal(map, "name", ""));
            // VIP travellers are filtered by a substring of the name column; this method offers no
            // filter on the flightNo part of their row key.
            nameFilter = new SingleColumnValueFilter(Bytes.toBytes(FAMILY), Bytes.toBytes("name"), CompareFilter.CompareOp.EQUAL, comp);
            filterList.addFilter(nameFilter);
        }

        Page page = new Page();
        page.setStartRowKey(ParamsUtil.nullDeal(map, "startRowKey", ""));
        page.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(map, "pageSize", "10")));
        //查詢數據
        List<Map<String, String>> bylist = HbaseUtil.scanAllRowsByFiltersAndPage(VIP_TABLE_NAME, filterList, page);
        if (bylist != null && bylist.size() > 0) {
            return bylist;
        }
        return Collections.emptyList();
    }

    /**
     * 查询贵宾厅信息
     *
     * @param map 查询条件
     * @return 贵宾厅信息的列表
     * @throws Exception 异常
     */
    @Override
    public List<Map<String, String>> getViproomInfoList(Map<String, Object> map) throws Exception {
        FilterList filterList=new FilterList(FilterList.Operator.MUST_PASS_ALL);
        SubstringComparator comp=null;
        SingleColumnValueFilter viproomFilter=null;

        if(StringUtils.isNotBlank(ParamsUtil.nullDeal(map,"viproom",""))){
            comp=new SubstringComparator(ParamsUtil.nullDeal(map,"viproom",""));
            // Filters on the viproom column; the row key written by upLoadViproomPlan comes from
            // viproomId instead.
            viproomFilter=new SingleColumnValueFilter(Bytes.toBytes(FAMILY),Bytes.toBytes("viproom"),CompareFilter.CompareOp.EQUAL,comp);
            filterList.addFilter(viproomFilter);
        }

        Page page = new Page();
        page.setStartRowKey(ParamsUtil.nullDeal(map, "startRowKey", ""));
        page.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(map, "pageSize", "10")));
        //查詢數據
        List<Map<String, String>> bylist = HbaseUtil.scanAllRowsByFiltersAndPage(VIPROOM_TABLE_NAME, filterList, page);
        if (bylist != null && bylist.size() > 0) {
            return bylist;
        }
        return Collections.emptyList();
    }

    /**
     * 上传登机口表
     *
     * @param gateList 登机口列表
     * @return 是否成功
     * @throws Exception 异常
     */
    @Override
    public boolean upLoadBoardingGate(List<Map<String, Object>> gateList) throws Exception {
        boolean flag = false;
        if (gateList != null && gateList.size() > 0) {
            flag = true;
        } else {
            flag = false;
        }

        if (flag) {
            FamilyData data = new FamilyData();
            for (Map<String, Object> map : gateList) {
                data.setFamily(FAMILY);
                // The cast binds to the airport value only and concatenation appends gate, so
                // airport "X" with gate "12" gives row key "X12"; a missing gate is appended as
                // the text "null".
                String rowKey = (String) map.get("airport") + map.get("gate");
                System.err.println("rowKey:" + rowKey + "--------------");
                data.setRowkey(rowKey);
                data.setColumns(map);
                HbaseUtil.addOneFamilyData(GATE_TABLE_NAME, data);
            }
        }
        return flag;
    }

    /**
     * 上传机场表
     *
     * @param airportList 机场列表
     * @return 是否成功
     * @throws Exception 异常
     */
    @Override
    public boolean upLoadAirport(List<Map<String, Object>> airportList) throws Exception {
        boolean flag = false;
        if (airportList != null && airportList.size() > 0) {
            flag = true;
        } else {
            flag = false;
        }

        if (flag) {
            FamilyData data = new FamilyData();
            for (Map<String, Object> map : airportList) {
                data.setFamily(FAMILY);
                // Airports are keyed by airportCode alone.
                String rowKey = (String) map.get("airportCode");
                System.err.println("rowKey:" + rowKey + "--------------");
                data.setRowkey(rowKey);
                data.setColumns(map);
                HbaseUtil.addOneFamilyData(AIRPORT_TABLE_NAME, data);
            }
        }
        return flag;
    }

    /**
     * 上传贵宾表
     *
     * @param viplist 贵宾列表
     * @return 是否成功
     * @throws Exception 异常
     */
    @Override
    public boolean upLoadVipTraveller(List<Map<String, Object>> viplist) throws Exception {

        boolean flag = false;
        if (viplist != null && viplist.size() > 0) {
            flag = true;
        } else {
            flag = false;
        }

        if (flag) {
            FamilyData data = new FamilyData();
            for (Map<String, Object> map : viplist) {
                data.setFamily(FAMILY);
                // The key joins flightNo and name with no separator, so flightNo "F100" and name
                // "N1" give row key "F100N1".
                String rowKey = (String) map.get("flightNo") + map.get("name");
                System.err.println("rowKey:" + rowKey + "--------------");
                data.setRowkey(rowKey);
                data.setColumns(map);
                HbaseUtil.addOneFamilyData(VIP_TABLE_NAME, data);
            }
        }
        return flag;
    }
}
