/*
 * Manages devices stored in HBase: each device is a row of the device table with its columns in
 * family basic, and lookups also read the airport, airline and VIP room tables. Query methods turn
 * request-map values into HBase column filters, either substring or exact-byte matches, combine
 * them in a FilterList and pass it to HbaseUtil, some with paging through Page's start row key and
 * page size. Writes build a FamilyData from a row key, the basic family and a column map, then
 * pass it to HbaseUtil.addOneFamilyData. addOrEditDevice chooses insert or update by whether a
 * rowKey is present, and no state is kept between calls beyond the constant table names.
 */
package com.taldetor.platform.device;

import com.taldetor.platform.base.common.DateUtil;
import com.taldetor.platform.base.common.FilterComparatorType;
import com.taldetor.platform.base.common.Page;
import com.taldetor.platform.base.common.ParamsUtil;
import com.taldetor.platform.base.hbase.FamilyData;
import com.taldetor.platform.base.hbase.HbaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.hbase.filter.BinaryComparator;
import org.apache.hadoop.hbase.filter.CompareFilter;
import org.apache.hadoop.hbase.filter.Filter;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.RowFilter;
import org.apache.hadoop.hbase.filter.SingleColumnValueFilter;
import org.apache.hadoop.hbase.filter.SubstringComparator;
import org.apache.hadoop.hbase.util.Bytes;

public class DeviceManageServiceImpl implements DeviceManageService {
    /**
     * Device table; every write here puts its columns into family basic, and most reads filter on
     * that family.
     */
    private static final String TABLE_NAME = "zkkj_device";
    /**
     * Lookup tables for airports, airlines and VIP rooms; they are only read in this class, never
     * written.
     */
    private static final String AIRPORT = "zkkj_airport";
    private static final String AIRLINE = "zkkj_airline";
    private static final String VIPROOM = "zkkj_viproom";
    /**
     * Returns a paged device search that ANDs every non-blank criterion, where each criterion is a
     * containment match against one basic column and rows lacking that column are dropped.
     */
    @Override
    public List<Map<String, String>> getDevice(Map<String, Object> map) throws Exception {
        // orgId is matched against the airlineCode column; no column named orgId is read.
        String orgId = ParamsUtil.nullDeal(map, "orgId", "");
        Page page = new Page();
        page.setStartRowKey(ParamsUtil.nullDeal(map, "startRowKey", ""));
        // pageSize defaults to 10, and a non-numeric value makes Integer.parseInt throw
        // NumberFormatException before any scan runs.
        page.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(map, "pageSize", "10")));
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        if(StringUtils.isNotBlank(orgId)){ //所属航空
            // SubstringComparator with EQUAL passes a row when the column value contains the given
            // text, compared in lower case, so orgId "ab" matches both "AB" and "XABY".
            SubstringComparator comparator = new SubstringComparator(orgId);
            SingleColumnValueFilter orgFilter = new SingleColumnValueFilter("basic".getBytes(),"airlineCode".getBytes(),
                    CompareFilter.CompareOp.EQUAL, comparator);
            // Without this, rows that have no airlineCode column at all would pass the filter and
            // appear in filtered results.
            orgFilter.setFilterIfMissing(true);
            filterList.addFilter(orgFilter);
        }
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "airportCode", ""))) {  //机场
            SubstringComparator comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "airportCode", ""));
            SingleColumnValueFilter airportCodeFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("airportCode"), CompareFilter.CompareOp.EQUAL, comparator);
            airportCodeFilter.setFilterIfMissing(true);
            filterList.addFilter(airportCodeFilter);
        }
        // The request key viproom is compared with the viproomId column, not with the viproom name
        // column.
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "viproom", ""))) { //VIP室
            SubstringComparator comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "viproom", ""));
            SingleColumnValueFilter viproomIdFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("viproomId"), CompareFilter.CompareOp.EQUAL, comparator);
            viproomIdFilter.setFilterIfMissing(true);
            filterList.addFilter(viproomIdFilter);
        }
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "deviceId", ""))) { //设备ID
            SubstringComparator comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "deviceId", ""));
            SingleColumnValueFilter deviceIdFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("deviceId"), CompareFilter.CompareOp.EQUAL, comparator);
            deviceIdFilter.setFilterIfMissing(true);
            filterList.addFilter(deviceIdFilter);
        }
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "devType", ""))) {  //设备类型
            SubstringComparator comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "devType", ""));
            SingleColumnValueFilter devTypeFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("devType"), CompareFilter.CompareOp.EQUAL, comparator);
            devTypeFilter.setFilterIfMissing(true);
            filterList.addFilter(devTypeFilter);
        }
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "devName", ""))) {  //设备名
            SubstringComparator comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "devName", ""));
            SingleColumnValueFilter devNameFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("devName"), CompareFilter.CompareOp.EQUAL, comparator);
            devNameFilter.setFilterIfMissing(true);
            filterList.addFilter(devNameFilter);
        }
        // deviceId1 is a separate column from deviceId, and each is searched on its own key.
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "deviceId1", ""))) {  //UUID
            SubstringComparator comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "deviceId1", ""));
            SingleColumnValueFilter deviceId1Filter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("deviceId1"), CompareFilter.CompareOp.EQUAL, comparator);
            deviceId1Filter.setFilterIfMissing(true);
            filterList.addFilter(deviceId1Filter);
        }
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "devIp", ""))) {  //IP地址
            SubstringComparator comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "devIp", ""));
            SingleColumnValueFilter devIpFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("devIp"), CompareFilter.CompareOp.EQUAL, comparator);
            devIpFilter.setFilterIfMissing(true);
            filterList.addFilter(devIpFilter);
        }
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "connectionStatus", ""))) {  //连接状态
            SubstringComparator comparator = new SubstringComparator(ParamsUtil.nullDeal(map, "connectionStatus", ""));
            SingleColumnValueFilter connectionStatusFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("connectionStatus"), CompareFilter.CompareOp.EQUAL, comparator);
            connectionStatusFilter.setFilterIfMissing(true);
            filterList.addFilter(connectionStatusFilter);
        }
        // If no criterion is set, the FilterList is empty and lets every row through, so the call
        // returns one unfiltered page of the table.
        List<Map<String, String>> bylist = HbaseUtil.scanAllRowsByFiltersAndPage(TABLE_NAME, filterList, page);
        if (bylist != null && bylist.size() > 0) {
            return bylist;
        }
        // When nothing matches, an empty immutable list is returned rather than null.
        return Collections.emptyList();
    }

    /**
     * Returns a page of devices matching any one of airportName, deviceId or devType by exact byte
     * equality, whereas getDevice requires all criteria and uses containment.
     */
    @Override
    public List<Map<String, String>> getDeviceByList(Map<String, Object> map) throws Exception {
        // MUST_PASS_ONE makes this an OR. These filters leave filterIfMissing unset, so a row
        // lacking a compared column passes that filter and therefore the whole list.
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ONE);
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "airportName", ""))) {
            // The comparison is exact: the whole stored value must equal the UTF-8 bytes of the
            // map value.
            SingleColumnValueFilter airportNameFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("airportName"), CompareFilter.CompareOp.EQUAL, Bytes.toBytes((String) map.get("airportName")));
            filterList.addFilter(airportNameFilter);
        }
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "deviceId", ""))) {
            SingleColumnValueFilter deviceIdFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("deviceId"), CompareFilter.CompareOp.EQUAL, Bytes.toBytes((String) map.get("deviceId")));
            filterList.addFilter(deviceIdFilter);
        }
        if (StringUtils.isNotBlank(ParamsUtil.nullDeal(map, "devType", ""))) {
            SingleColumnValueFilter devTypeFilter = new SingleColumnValueFilter(Bytes.toBytes("basic"), Bytes.toBytes("devType"), CompareFilter.CompareOp.EQUAL, Bytes.toBytes((String) map.get("devType")));
            filterList.addFilter(devTypeFilter);

        }
        // Paging is set up after the filters, but the order has no effect because the scan only
        // reads both.
        Page page = new Page();
        page.setStartRowKey(ParamsUtil.nullDeal(map, "startRowKey", ""));
        page.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(map, "pageSize", "10")));
        List<Map<String, String>> bylist = HbaseUtil.scanAllRowsByFiltersAndPage(TABLE_NAME, filterList, page);
        if (bylist != null && bylist.size() > 0) {
            return bylist;
        }
        return Collections.emptyList();
    }

    /**
     * Inserts a new device row; a null or empty map writes nothing and raises no error.
     */
    @Override
    public void addDevice(Map<String, Object> map) throws Exception {
        if (map != null && map.size() > 0) {
            // The row key is Long.MAX_VALUE minus the current epoch milliseconds, then
            // airlineCode, then DateUtil.getLongDateS(). At 1,700,000,000,000 ms the prefix is
            // 9223370336854775807, and later times give smaller 19-digit prefixes, so newer
            // devices sort first in HBase's lexicographic key order. A missing airlineCode becomes
            // the text "null" in the key.
            StringBuilder rowKey = new StringBuilder();
            //添加hbase的rowKey
            rowKey.append(String.valueOf(Long.MAX_VALUE - (new Date().getTime())))
                    .append(String.valueOf(map.get("airlineCode")))
                    .append(DateUtil.getLongDateS());
            // All columns go into family basic, the same family the query filters read.
            FamilyData data = new FamilyData();
            data.setRowkey(rowKey.toString());
            data.setFamily("basic");
            Map<String, Object> basicMap = new HashMap<>();
            basicMap.put("operator", map.get("operator"));//写入者
            // createTime holds only hour, minute, month and day with no year, and updateDevice
            // resets it on every edit.
            basicMap.put("createTime", DateUtil.getUserDate("HH:mm MM-dd"));  //写入时间

            basicMap.put("deviceId", map.get("deviceId"));//设备ID
            basicMap.put("devType", map.get("devType"));//设备类型
            basicMap.put("devTypeName", map.get("devTypeName"));//IOT设备类型
            basicMap.put("devName", map.get("devName"));//设备名
            basicMap.put("devIp", map.get("devIp"));//IP地址

            basicMap.put("airportCode", map.get("airportCode"));//机场Code
            basicMap.put("airportName", map.get("airportName"));//机场名称
            basicMap.put("airlineCode", map.get("airlineCode"));//航空公司Code
            basicMap.put("airlineName", map.get("airlineName"));//航空公司名称
            basicMap.put("city", map.get("city"));//城市
            basicMap.put("county", map.get("county"));//区县
            basicMap.put("terminal", map.get("terminal"));//航站楼

            // viproomId holds the VIP room row key and is the column the queries filter on, while
            // viproom holds the display name.
            basicMap.put("viproomId", map.get("viproomId"));//VIP室rowKey
            basicMap.put("viproom", map.get("viproom"));//VIP室名称
            basicMap.put("remark", map.get("remark"));//备注
            // state comes from the caller here; updateDeviceExaminePass later sets it to "1".
            basicMap.put("state", map.get("state"));//状态
            data.setColumns(basicMap);
            // A key absent from the map is still put, with a null value, so the column map always
            // carries all these names; how nulls are stored depends on HbaseUtil.
            HbaseUtil.addOneFamilyData(TABLE_NAME, data);
        }
    }

    /**
     * Rewrites the basic columns of an existing row identified by the map's rowKey, through
     * addOneFamilyData as in addDevice. The key is not regenerated, so the device keeps its sort
     * position.
     */
    @Override
    public void updateDevice(Map<String, Object> map) throws Exception {
        if (map != null && map.size() > 0) {
            FamilyData data = new FamilyData();
            // String.valueOf turns a missing rowKey into the text "null", but addOrEditDevice only
            // routes here when rowKey is non-blank.
            data.setRowkey(String.valueOf(map.get("rowKey")));
            data.setFamily("basic");
            // Every column is taken from the map again rather than merged with the stored row. A
            // key the caller omits is therefore passed as null, and whether that clears the stored
            // value depends on HbaseUtil.
            Map<String, Object> basicMap = new HashMap<>();
            
            basicMap.put("operator", map.get("operator"));//写入者
            basicMap.put("createTime", DateUtil.getUserDate("HH:mm MM-dd"));  //写入时间

            basicMap.put("deviceId", map.get("deviceId"));//设备ID
            basicMap.put("devType", map.get("devType"));//设备类型
            basicMap.put("devTypeName", map.get("devTypeName"));//IOT设备类型
            basicMap.put("devName", map.get("devName"));//设备名
            basicMap.put("devIp", map.get("devIp"));//IP地址

            basicMap.put("airportCode", map.get("airportCode"));//机场Code
            basicMap.put("airportName", map.get("airportName"));//机场名称
            basicMap.put("airlineCode", map.get("airlineCode"));//航空公司Code
            basicMap.put("airlineName", map.get("airlineName"));//航空公司名称
            basicMap.put("city", map.get("city"));//城市
            basicMap.put("county", map.get("county"));//区县
            basicMap.put("terminal", map.get("terminal"));//航站楼

            basicMap.put("viproom", map.get("viproom"));//VIP室名称
            basicMap.put("viproomId", map.get("viproomId"));//VIP室rowKey
            basicMap.put("remark", map.get("remark"));//备注
            basicMap.put("state", map.get("state"));//状态
            data.setColumns(basicMap);
            HbaseUtil.addOneFamilyData(TABLE_NAME, data);
        }

    }

    /**
     * Removes the whole row by key through HbaseUtil.delRow, with no existence check first.
     */
    @Override
    public void deleteDevice(String rowKey) throws Exception {
        HbaseUtil.delRow(TABLE_NAME, rowKey);

    }

    /**
     * Runs a full-table scan of the device table with no filter or paging, and params is not read.
     * It returns null, not an empty list, when the table is empty.
     */
    @Override
    public List<Map<String, String>> getDeviceList(Map<String, Object> params) throws Exception {
        List<Map<String, String>> list = HbaseUtil.scanAllRows(TABLE_NAME);
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * Counts by loading every row through getDeviceList, so the work grows with table size; the
     * null returned for an empty table becomes 0.
     */
    @Override
    public int getDeviceListCount(Map params) throws Exception {
        List<Map<String, String>> list = getDeviceList(params);
        return list == null ? 0 : list.size();
    }

    /**
     * A blank or missing rowKey means insert, otherwise update. The result "1" is set once either
     * call returns, and any failure propagates as an exception instead of another result code.
     */
    @Override
    public Map<String, Object> addOrEditDevice(Map<String, Object> params) throws Exception {
        Map<String, Object> resultMap = new HashMap<>();
        if (StringUtils.isBlank(ParamsUtil.nullDeal(params, "rowKey", ""))) {
            addDevice(params);
        } else {
            updateDevice(params);
        }
        resultMap.put("result", "1");
        return resultMap;
    }

    /**
     * Looks a row up directly by key; this is the only read here that does not scan.
     */
    @Override
    public Map<String, String> getOneRow(String rowKey) throws Exception {
        return HbaseUtil.getOneRow(TABLE_NAME, rowKey);
    }

    /**
     * Finds devices by exact deviceId across all rows, unpaged, and a blank id returns an empty
     * list without scanning. filterIfMissing is not set, so rows with no deviceId column also
     * pass.
     */
    @Override
    public List<Map<String, String>> getOneRowByDeviceId(String deviceId) throws Exception {
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);

        if (StringUtils.isNotBlank(deviceId)) {
            SingleColumnValueFilter deviceIdFilter = new SingleColumnValueFilter("basic".getBytes(), Bytes.toBytes("deviceId"), CompareFilter.CompareOp.EQUAL, deviceId.getBytes());
            filterList.addFilter(deviceIdFilter);
            return HbaseUtil.scanAllRowsByFilters(TABLE_NAME, filterList);
        }
        return Collections.emptyList();
    }

    /**
     * Same shape as getOneRowByDeviceId, but the exact match is on devName, and rows lacking
     * devName likewise pass.
     */
    @Override
    public List<Map<String, String>> getOneRowByDevName(String devName) throws Exception {
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        if (StringUtils.isNotBlank(devName)) {
            SingleColumnValueFilter devNameFilter = new SingleColumnValueFilter("basic".getBytes(), Bytes.toBytes("devName"), CompareFilter.CompareOp.EQUAL, devName.getBytes());
            filterList.addFilter(devNameFilter);
            return HbaseUtil.scanAllRowsByFilters(TABLE_NAME, filterList);
        }
        return Collections.emptyList();
    }

    /**
     * ANDs exact matches on devIp, viproomId and airportCode, each added only when non-blank. With
     * all three blank the filter list is empty and the whole device table is returned, and rows
     * missing a compared column are kept because filterIfMissing stays false.
     */
    @Override
    public List<Map<String, String>> getOneRowByDevIP(String devIP, String airportCode, String viproomId) throws Exception {
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);

        if (StringUtils.isNotBlank(devIP)) {   //有设备IP的筛选
            SingleColumnValueFilter deviceIpFilter = new SingleColumnValueFilter("basic".getBytes(), Bytes.toBytes("devIp"), CompareFilter.CompareOp.EQUAL, devIP.getBytes());
            filterList.addFilter(deviceIpFilter);
        }
        if (StringUtils.isNotBlank(viproomId)) {
            SingleColumnValueFilter viproomFilter = new SingleColumnValueFilter("basic".getBytes(), Bytes.toBytes("viproomId"), CompareFilter.CompareOp.EQUAL, viproomId.getBytes());
            filterList.addFilter(viproomFilter);
        }
        if (StringUtils.isNotBlank(airportCode)) {
            SingleColumnValueFilter airportCodeFilter = new SingleColumnValueFilter("basic".getBytes(), Bytes.toBytes("airportCode"), CompareFilter.CompareOp.EQUAL, airportCode.getBytes());
            filterList.addFilter(airportCodeFilter);
        }
        return HbaseUtil.scanAllRowsByFilters(TABLE_NAME, filterList);
    }

    /**
     * Queries the airport table. The inner list ORs one containment filter per comma-separated
     * code in airport, and the outer list ANDs that group with an optional airlineCode containment
     * filter taken from orgId.
     */
    @Override
    public List<Map<String, String>> getAriportByName(Map params) throws Exception {
        try {
            FilterList filters = new FilterList(FilterList.Operator.MUST_PASS_ONE);
            FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);
            String airport = ParamsUtil.nullDeal(params, "airport", "");
            // An empty airport value splits into one empty string, whose substring filter matches
            // any airportCode value, so giving no codes means no airport restriction. "A1,B2"
            // yields two filters, and a row passes if its airportCode contains either.
            String[] airports = airport.split(",");
            for (String air : airports) {
                SubstringComparator comparator = new SubstringComparator(air);
                SingleColumnValueFilter airFilter = new SingleColumnValueFilter("basic".getBytes(), "airportCode".getBytes(), CompareFilter.CompareOp.EQUAL, comparator);
                filters.addFilter(airFilter);
            }
            filterList.addFilter(filters);

            //机场按照航空筛选
            String airlineCode = ParamsUtil.nullDeal(params, "orgId", "");
            if (StringUtils.isNotBlank(airlineCode)) {
                SubstringComparator comparator = new SubstringComparator(airlineCode);
                SingleColumnValueFilter airlineFilter = new SingleColumnValueFilter("basic".getBytes(), "airlineCode".getBytes(), CompareFilter.CompareOp.EQUAL, comparator);
                filterList.addFilter(airlineFilter);
            }
            return HbaseUtil.scanAllRowsByFilters(AIRPORT, filterList);
        } catch (Exception e) {
            // The exception is printed and then rethrown unchanged, so callers still receive it;
            // the later lookups follow the same pattern.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Takes no name or filter and returns every row of the VIP room table.
     */
    @Override
    public List<Map<String, String>> getViproomByName() throws Exception {
        return HbaseUtil.scanAllRows(VIPROOM);

    }

    /**
     * Scans the device table, not the VIP room table, for devices whose devType is exactly "1".
     * The result is optionally narrowed by viproomId, airportCode and airlineCode containment and
     * by excluding one row key.
     */
    @Override
    public List<Map<String, String>> getViproomById(Map params) throws Exception {
        String viproomId = ParamsUtil.nullDeal(params, "viproomId", "");
        String airportCode = ParamsUtil.nullDeal(params, "airportCode", "");
        String airlineCode = ParamsUtil.nullDeal(params, "airlineCode", "");
        // rowKey here names a row to leave out of the results, not one to fetch.
        String rowKey = ParamsUtil.nullDeal(params, "rowKey", "");
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        try {
            //VIP室筛选
            if (StringUtils.isNotBlank(viproomId)) {
                SubstringComparator comparator = new SubstringComparator(viproomId);
                SingleColumnValueFilter viproomIdFilter = new SingleColumnValueFilter("basic".getBytes(), "viproomId".getBytes(), CompareFilter.CompareOp.EQUAL, comparator);
                filterList.addFilter(viproomIdFilter);
            }

            //按照所属机场筛选
            if (StringUtils.isNotBlank(airportCode)) {
                SubstringComparator comparator = new SubstringComparator(airportCode);
                SingleColumnValueFilter airportCodeFilter = new SingleColumnValueFilter("basic".getBytes(), "airportCode".getBytes(), CompareFilter.CompareOp.EQUAL, comparator);
                filterList.addFilter(airportCodeFilter);
            }

            //按照所属航空公司筛选
            if (StringUtils.isNotBlank(airlineCode)) {
                SubstringComparator comparator = new SubstringComparator(airlineCode);
                SingleColumnValueFilter airlineCodeFilter = new SingleColumnValueFilter("basic".getBytes(), "airlineCode".getBytes(), CompareFilter.CompareOp.EQUAL, comparator);
                filterList.addFilter(airlineCodeFilter);
            }

            //只取设备类型为1的设备
            SingleColumnValueFilter devTypeFilter = new SingleColumnValueFilter("basic".getBytes(), "devType".getBytes(),
                    CompareFilter.CompareOp.EQUAL, "1".getBytes());
            // Only this devType check drops rows lacking its column; the three optional filters
            // above keep such rows.
            devTypeFilter.setFilterIfMissing(true);
            filterList.addFilter(devTypeFilter);

            //排除指定rowKey的行
            if (StringUtils.isNotBlank(rowKey)) {
                // RowFilter with NOT_EQUAL and a BinaryComparator drops exactly the row whose key
                // bytes equal rowKey.
                Filter filter = new RowFilter(CompareFilter.CompareOp.NOT_EQUAL, new BinaryComparator(rowKey.getBytes()));
                filterList.addFilter(filter);
            }
            // The whole filter list is printed to standard output on every call.
            System.out.println("-----------------------------" + filterList + "-----------------------------");
            return HbaseUtil.scanAllRowsByFilters(TABLE_NAME, filterList);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Looks up the airline table by containment of orgId in airlineCode. A blank orgId leaves the
     * list empty and returns every airline, and an empty result becomes an empty list.
     */
    @Override
    public List<Map<String, String>> getAirlineByName(String orgId) throws Exception {
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        try {
            if (StringUtils.isNotBlank(orgId)) {
                SubstringComparator comp = new SubstringComparator(orgId);
                SingleColumnValueFilter singleColumnValueFilter = new SingleColumnValueFilter("basic".getBytes(), "airlineCode".getBytes(), CompareFilter.CompareOp.EQUAL, comp);
                filterList.addFilter(singleColumnValueFilter);
            }
            List<Map<String, String>> byList = HbaseUtil.scanAllRowsByFilters(AIRLINE, filterList);
            if (byList != null && byList.size() > 0) {
                return byList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return Collections.emptyList();
    }

    /**
     * Delegates to HbaseUtil.getRowsBySingleColumnValueFilter with the SUBSTR comparator type on
     * the airport table's airlineCode column. A blank code returns an empty list without querying,
     * whereas getAirlineByName returns every row in that case.
     */
    @Override
    public List<Map<String, String>> getAirportByAirlineCode(String airlineCode) throws Exception {
        try {
            if (StringUtils.isNotBlank(airlineCode)) {
                return HbaseUtil.getRowsBySingleColumnValueFilter(AIRPORT, "basic", "airlineCode", CompareFilter.CompareOp.EQUAL, FilterComparatorType.SUBSTR, airlineCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return Collections.emptyList();
    }

    /**
     * Makes the same delegation against the VIP room table's airportCode column, and a blank code
     * again yields an empty list.
     */
    @Override
    public List<Map<String, String>> getViproomByAirportCode(String airportCode) throws Exception {
        try {
            if (StringUtils.isNotBlank(airportCode)) {
                return HbaseUtil.getRowsBySingleColumnValueFilter(VIPROOM, "basic", "airportCode", CompareFilter.CompareOp.EQUAL, FilterComparatorType.SUBSTR, airportCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return Collections.emptyList();
    }

    /**
     * 方法描述：getOneDeviceByDeviceId1(通过deviceId1作为筛选项值查询到设备信息)
     * 方法名：getOneDeviceByDeviceId1
     * 方法参数：String deviceId1
     * 方法返回值：List<Map<String , String>>
     */
    @Override
    public List<Map<String, String>> getOneDeviceByDeviceId1(String deviceId1) throws Exception {
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL);

        if (StringUtils.isNotBlank(deviceId1)) {
            SingleColumnValueFilter deviceId1Filter = new SingleColumnValueFilter("basic".getBytes(), Bytes.toBytes("deviceId1"), CompareFilter.CompareOp.EQUAL, deviceId1.getBytes());
            // Unlike getOneRowByDeviceId, rows without a deviceId1 column are dropped here, so
            // only rows that actually store an equal value are returned.
            deviceId1Filter.setFilterIfMissing(true);
            filterList.addFilter(deviceId1Filter);
            return HbaseUtil.scanAllRowsByFilters(TABLE_NAME, filterList);
        }
        return Collections.emptyList();
    }

    /**
     * 方法描述：getDeviceInfoByParams(根据多个字段组合查询到设备信息列表)
     * 方法名：getDeviceInfoByParams
     * 方法参数：Map params中包括airportCode、airlineCode、
     *         viproomId、devType、uuid、devIp、connectionStatus
     * 方法返回值：List<Map<String , String>>
     */
    @Override
    public List<Map<String, String>> getDeviceInfoByParams(Map params) throws Exception {
        // Page size defaults to 100 here, against 10 in getDevice and getDeviceByList.
        Page page = new Page();
        page.setStartRowKey(ParamsUtil.nullDeal(params, "startRowKey", ""));
        page.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(params, "pageSize", "100")));

        String airportCode = ParamsUtil.nullDeal(params, "airportCode", "");  //机场
        String airlineCode = ParamsUtil.nullDeal(params, "airlineCode", "");  //航空公司
        String viproomId = ParamsUtil.nullDeal(params, "viproomId", "");  //VIP室ID
        String devType = ParamsUtil.nullDeal(params, "devType", "");  //设备类型
        // The request key uuid supplies the value for the deviceId1 column.
        String deviceId1 = ParamsUtil.nullDeal(params, "uuid", "");  //UUID
        String devIp = ParamsUtil.nullDeal(params, "devIp", "");  //IP地址
        String connectionStatus = ParamsUtil.nullDeal(params, "connectionStatus", "");  //连接状态

        List<Filter> filters = new ArrayList<>();   //存储过滤器集合
        // Emptiness is tested with equals("") rather than isNotBlank, so a whitespace-only value
        // still becomes a filter; being an exact byte match, it matches only columns holding that
        // same whitespace.
        if (!"".equals(devType)) {   //设备类型
            // Every filter in this method is an exact byte match with filterIfMissing set, so a
            // row must have each requested column with exactly the given value.
            SingleColumnValueFilter scvf1 = new SingleColumnValueFilter("basic".getBytes(), "devType".getBytes(),
                    CompareFilter.CompareOp.EQUAL, devType.getBytes());
            scvf1.setFilterIfMissing(true);
            filters.add(scvf1);
        }
        if (!"".equals(airlineCode)) {  //航空公司
            SingleColumnValueFilter scvf1 = new SingleColumnValueFilter("basic".getBytes(), "airlineCode".getBytes(),
                    CompareFilter.CompareOp.EQUAL, airlineCode.getBytes());
            scvf1.setFilterIfMissing(true);
            filters.add(scvf1);
        }
        if (!"".equals(deviceId1)) {  //UUID
            SingleColumnValueFilter scvf1 = new SingleColumnValueFilter("basic".getBytes(), "deviceId1".getBytes(),
                    CompareFilter.CompareOp.EQUAL, deviceId1.getBytes());
            scvf1.setFilterIfMissing(true);
            filters.add(scvf1);
        }
        if (!"".equals(airportCode)) {  //机场
            SingleColumnValueFilter scvf1 = new SingleColumnValueFilter("basic".getBytes(), "airportCode".getBytes(),
                    CompareFilter.CompareOp.EQUAL, airportCode.getBytes());
            scvf1.setFilterIfMissing(true);
            filters.add(scvf1);
        }
        if (!"".equals(viproomId)) {  //VIP室ID
            SingleColumnValueFilter scvf1 = new SingleColumnValueFilter("basic".getBytes(), "viproomId".getBytes(),
                    CompareFilter.CompareOp.EQUAL, viproomId.getBytes());
            scvf1.setFilterIfMissing(true);
            filters.add(scvf1);
        }
        if (!"".equals(devIp)) {   //IP地址
            SingleColumnValueFilter scvf1 = new SingleColumnValueFilter("basic".getBytes(), "devIp".getBytes(),
                    CompareFilter.CompareOp.EQUAL, devIp.getBytes());
            scvf1.setFilterIfMissing(true);
            filters.add(scvf1);
        }
        if (!"".equals(connectionStatus)) {  //连接状态
            SingleColumnValueFilter scvf1 = new SingleColumnValueFilter("basic".getBytes(), "connectionStatus".getBytes(),
                    CompareFilter.CompareOp.EQUAL, connectionStatus.getBytes());
            scvf1.setFilterIfMissing(true);
            filters.add(scvf1);
        }
        // The collected filters are handed to the FilterList constructor at once, and an empty
        // collection yields an unfiltered page.
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ALL, filters);
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFiltersAndPage(TABLE_NAME, filterList, page);
        if (list != null && list.size() > 0) {
            return list;
        }
        // When nothing matches, this returns null instead of the empty list getDevice returns.
        return null;
    }

    /**
     * Puts only the state column, with value "1", into the given row's basic family and reports
     * result "1". Nothing is read first, so the key is not checked for an existing device.
     */
    @Override
    public Map updateDeviceExaminePass(String rowKey) throws Exception {
		Map resultMap = new HashMap<>();
		FamilyData data = new FamilyData();
        data.setFamily("basic");
        data.setRowkey(rowKey);
        
		Map basicMap = new HashMap<>();
		//设置修改审核状态为已通过
		basicMap.put("state", "1");
		data.setColumns(basicMap);
		
		HbaseUtil.addOneFamilyData(TABLE_NAME, data);
		resultMap.put("result", "1");
		return resultMap;
	}
}
