package com.taldetor.platform.advert;

import com.taldetor.platform.base.common.DateUtil;
import com.taldetor.platform.base.common.Page;
import com.taldetor.platform.base.common.ParamsUtil;
import com.taldetor.platform.base.hbase.FamilyData;
import com.taldetor.platform.base.hbase.HbaseUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.hbase.filter.CompareFilter.CompareOp;
import org.apache.hadoop.hbase.filter.Filter;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.RowFilter;
import org.apache.hadoop.hbase.filter.SingleColumnValueFilter;
import org.apache.hadoop.hbase.filter.SubstringComparator;

public class AdvertManageServiceImpl implements AdvertManageService { 
    
    /**
     * Main advert table; the program, device, play-log and relation tables are named inline in
     * each method.
     */
    private static final String TABLE_NAME = "zkkj_advert";
    

    /**
     * Standalone entry point that prints the reverse timestamp used in row keys and the epoch
     * seconds of two parsed strings, using the same pattern and divide-by-1000 step as
     * addAvertPlayLog. print adds no separators, so the numbers run together on one line, and a
     * string that does not match the pattern makes parse throw ParseException.
     */
    public static void main(String[] args) throws InterruptedException, ParseException {
        // Example: with the clock at 1500000000000 ms this prints 9223372036854775807 -
        // 1500000000000 = 9223370536854775807.
        System.out.print(Long.MAX_VALUE - new Date().getTime() + "");
        
        String beginTime = "2017-12-31 23:59:59";
        String endTime = "2017-01-01 00:00:10";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = format.parse(beginTime);
        // Integer division drops the milliseconds, so a time parsed as 1500000000999 ms becomes
        // 1500000000 seconds.
        long beginSeconds = date1.getTime() / 1000;
        Date date2 = format.parse(endTime);
        Long endSeconds = date2.getTime() / 1000;
        System.out.print(String.valueOf(beginSeconds) + "");
        System.out.print(String.valueOf(endSeconds) + "");
        
        
        System.out.println("#CES#WHTH#08#192.168.10.2#" + "可口可乐");
          
    }

    /**
     * Pages through zkkj_advert. startRowKey (blank by default) and pageSize (10 by default) go
     * into a Page that HbaseUtil.scanAllRowsByFiltersAndPage consumes, and every condition is
     * ANDed in filterListAll. pageSize must be a decimal integer, or Integer.parseInt throws
     * NumberFormatException. The method returns null, not an empty list, when no row matches.
     */
    @Override
    public List<Map<String, String>> getAdvert(Map<String, String> params) throws Exception  {
        Page param = new Page();
        param.setStartRowKey(ParamsUtil.nullDeal(params, "startRowKey", ""));
        param.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(params, "pageSize", "10")));
        String airportId = params.get("airportId");
        String advertiserId = params.get("advertiserId");
        String airport = params.get("airport");
        FilterList filterListAll = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        // 多个机场条件之间为或关系
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ONE);
        SingleColumnValueFilter scvf;
        // "airport" is a comma-separated list. Each item becomes a substring match on
        // basic:airport, the column that addOrUpdateAdvert fills with comma-joined airport codes.
        // Example: airport="PEK,SHA" adds two filters, and a row whose airport column holds
        // "CAN,PEK" passes through the first one. SubstringComparator compares case-insensitively.
        if(null != airport && !"".equals(airport)) {
            String [] airportArray = airport.split(",");
            for(String airportItem : airportArray) {
                SubstringComparator comp = new SubstringComparator(airportItem);
                scvf = new SingleColumnValueFilter("basic".getBytes(), "airport".getBytes(), CompareOp.EQUAL,comp);
                filterList.addFilter(scvf);
            }
        }
        // The OR list joins filterListAll only when hasFilterRow reports a row filter in it, which
        // holds once at least one airport item was added, so an empty OR group is kept out of the
        // AND.
        if(filterList.hasFilterRow()) {
            filterListAll.addFilter(filterList);
        }
        // airportId adds one more substring condition on the same basic:airport column. It is
        // ANDed with the OR group, so a row must satisfy both.
        if(null != airportId && !"".equals(airportId)) {
            SubstringComparator comp = new SubstringComparator(airportId);
            scvf = new SingleColumnValueFilter("basic".getBytes(), "airport".getBytes(), CompareOp.EQUAL,comp);
            filterListAll.addFilter(scvf);
        }
        // advertiserId is an exact byte match on basic:advertiserId. Without
        // setFilterIfMissing(true), HBase passes rows that lack the filtered column, so rows with
        // no advertiserId column are not excluded by this filter.
        if(null != advertiserId && !"".equals(advertiserId)) {
            scvf = new SingleColumnValueFilter("basic".getBytes(), "advertiserId".getBytes(), CompareOp.EQUAL,advertiserId.getBytes());
            filterListAll.addFilter(scvf);
        }
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFiltersAndPage(TABLE_NAME, filterListAll, param);
        if(list != null && list.size() > 0) { 
            return list;
        }else{
            return null;
        }
    }
   
    /**
     * Creates an advert when rowKey is blank and otherwise writes to the given key, in three
     * ordered stages: the basic family, then the file family, then the airport relation rows in
     * zkkj_advert_airport_info. airportList, airportNameList and frequencyList are parallel String
     * arrays read at the same index, so the name and frequency arrays need at least as many
     * entries as airportList. airportList must not be null, since its length drives the relation
     * loop. The method answers result "1", and any failure is thrown.
     */
    @Override
    public Map<String, Object> addOrUpdateAdvert(Map<String, Object> params) throws Exception {
        String[] airport = (String[]) params.get("airportList");
        String[] airportName = (String[]) params.get("airportNameList");
        String[] frequency = (String[]) params.get("frequencyList");
        Map<String, Object> resultMap = new HashMap<String, Object>();
        String rowKey = ParamsUtil.nullDeal(params, "rowKey", "");
        Map<String,String> basicMap = new HashMap<String,String>();
        // Only a new advert gets a generated key and the initial auditStatus "1" and synStatus
        // "1"; an edit puts neither status column into the map. Key example: "P" +
        // 9223370536854775807 + DateUtil.getLongDate() + a random suffix, where
        // (int)(Math.random()*100 + 1) ranges over 1..100 (0.994 gives 100.4, truncated to 100).
        if("".equals(rowKey)) {
            StringBuilder sb = new StringBuilder();
            sb.append("P");
            sb.append(Long.MAX_VALUE-new Date().getTime()+"");
            sb.append(DateUtil.getLongDate());
            sb.append((int)(Math.random()*100 + 1));
            rowKey = sb.toString();
            basicMap.put("auditStatus", "1");
            basicMap.put("synStatus", "1");
        }
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKey);
        basicMap.put("advertiserId", ParamsUtil.nullDeal(params, "advertiserId", ""));
        basicMap.put("advertiserName", ParamsUtil.nullDeal(params, "advertiserName", ""));
        basicMap.put("playType",ParamsUtil.nullDeal(params, "playType", ""));
        basicMap.put("type", ParamsUtil.nullDeal(params, "type", ""));
        
        basicMap.put("title", ParamsUtil.nullDeal(params, "title", ""));
        basicMap.put("startDate", ParamsUtil.nullDeal(params, "startDate", ""));
        basicMap.put("endDate", ParamsUtil.nullDeal(params, "endDate", ""));
        basicMap.put("remark", ParamsUtil.nullDeal(params, "remark", ""));
        // The airport codes are stored comma-joined, so {"PEK","SHA"} becomes "PEK,SHA", which is
        // why getAdvert matches airports by substring.
        basicMap.put("airport", StringUtils.join(airport, ","));
        basicMap.put("operator", ParamsUtil.nullDeal(params, "account", ""));
        // addedTime and updateTime enter the map only when non-blank, so a caller that omits them
        // sends no value for those columns.
        String addedTime = ParamsUtil.nullDeal(params, "addedTime", "");
        if(!"".equals(addedTime)){
            basicMap.put("addedTime", addedTime);
        }
        String updateTime = ParamsUtil.nullDeal(params, "updateTime", "");
        if(!"".equals(updateTime)){
            basicMap.put("updateTime", updateTime);
        }
        fd.setColumns(basicMap);
        //注：添加其他的属性时，recode也是同一条
        HbaseUtil.addOneFamilyData(TABLE_NAME, fd);
        // 添加media值
        fd.setFamily("file");
        fd.setRowkey(rowKey);
        Map<String,String> fileMap = new HashMap<String,String>();
        // file1, file2 and their old names default to blank, so a save without file parameters
        // sends blank values for all four columns of the file family.
        fileMap.put("file1", ParamsUtil.nullDeal(params, "file1", ""));
        fileMap.put("file2", ParamsUtil.nullDeal(params, "file2", ""));
        fileMap.put("file1OldName", ParamsUtil.nullDeal(params, "file1OldName", ""));
        fileMap.put("file2OldName", ParamsUtil.nullDeal(params, "file2OldName", ""));
        fd.setColumns(fileMap);
        HbaseUtil.addOneFamilyData(TABLE_NAME, fd); 
        
        // 机场广告关系表
        FilterList filterList = new FilterList();
        SingleColumnValueFilter scvf = new SingleColumnValueFilter("basic".getBytes(), "advertId".getBytes(), CompareOp.EQUAL,rowKey.getBytes());
        filterList.addFilter(scvf);
        // The relation rows are rebuilt, not compared. Every row whose basic:advertId equals this
        // advert's key is deleted by the "rowKey" entry of its scanned map, then one row is added
        // per airport. Re-saving with {"PEK","SHA"} after {"PEK","CAN"} deletes the old PEK and
        // CAN rows and adds fresh PEK and SHA rows.
        List<Map<String, String>>  advertAirportList = HbaseUtil.scanAllRowsByFilters("zkkj_advert_airport_info", filterList);
        for(Map<String, String> mm : advertAirportList){
            HbaseUtil.delRow("zkkj_advert_airport_info", String.valueOf(mm.get("rowKey")));
        }
        // Each relation row takes its key from DateUtil.getLongDateS() and stores the advert key
        // with the airport code, airport name and frequency at index i. getAdvertAirportListInfo
        // reads these rows back by advertId.
        for(int i = 0;i<airport.length;i++) {
            FamilyData fdInfo = new FamilyData();
            fdInfo.setFamily("basic");
            fdInfo.setRowkey(DateUtil.getLongDateS());
            Map<String,String> basicMapInfo = new HashMap<String,String>();
            basicMapInfo.put("advertId", rowKey);
            basicMapInfo.put("airportName",airportName[i]);
            basicMapInfo.put("airport", airport[i]);
            basicMapInfo.put("frequency", frequency[i]);
            fdInfo.setColumns(basicMapInfo);
            HbaseUtil.addOneFamilyData("zkkj_advert_airport_info", fdInfo);
        }

        resultMap.put("result", "1");
        return resultMap;
    }


    /**
     * Passes only the zkkj_advert row to delRow. This method does not touch the relation rows in
     * zkkj_advert_airport_info.
     */
    @Override
    public Map<String, Object> deleteAdvert(String rowKey) throws Exception {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        HbaseUtil.delRow(TABLE_NAME, rowKey);
        resultMap.put("result", "1");
        return resultMap;
    }

    /**
     * Adds "result" = "1" to the map returned by HbaseUtil.getOneRow and returns that same map.
     */
    @Override
    public Map getAdvertById(String rowKey) throws Exception {
        Map resultMap = HbaseUtil.getOneRow(TABLE_NAME, rowKey);
        resultMap.put("result", "1");
        return resultMap;
    }

    /**
     * Marks an advert as passed by writing auditStatus "2" to its basic family.
     * getAdvertToBePublishList selects adverts in this state.
     */
    @Override
    public Map updateAdvertExaminePass(String rowKey) throws Exception {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKey);
        Map<String,String> basicMap = new HashMap<String,String>();
        basicMap.put("auditStatus", "2");
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData(TABLE_NAME, fd);
        resultMap.put("result", "1");
        return resultMap;
    }

    /**
     * Marks an advert as rejected with auditStatus "3". Only the status column is in the map.
     */
    @Override
    public Map updateAdvertExamineUnPass(String rowKey) throws Exception {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKey);
        Map<String,String> basicMap = new HashMap<String,String>();
        basicMap.put("auditStatus", "3"); 
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData(TABLE_NAME, fd);
        resultMap.put("result", "1");
        return resultMap;
    }
    
    /**
     * Records one advert play in zkkj_advert_play_log, enriched with the matching device row from
     * zkkj_device. The device lookup matches the "deviceId" parameter (a connection id) against
     * basic:deviceId1 and deviceIp against devIp, and the default MUST_PASS_ALL list requires both
     * when both are given. beginTime and endTime must be in yyyy-MM-dd HH:mm:ss form: a blank or
     * malformed value makes SimpleDateFormat.parse throw ParseException before anything is
     * written.
     */
    @Override
    public Map addAvertPlayLog(Map params) throws Exception {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        String adId = ParamsUtil.nullDeal(params, "adId", "");
        String deviceIp = ParamsUtil.nullDeal(params, "deviceIp", "");
        String connectionId = ParamsUtil.nullDeal(params, "deviceId", "");
        String beginTime = ParamsUtil.nullDeal(params, "beginTime", "");
        String endTime = ParamsUtil.nullDeal(params, "endTime", "");
        Map<String,String> deviceMap = null;
        // The device lookup needs at least one identifier; with neither, no scan runs and
        // deviceMap stays null.
        if(!"".equals(connectionId) || !"".equals(deviceIp)) {
            FilterList filterList = new FilterList();
            SingleColumnValueFilter scvf = null;
            if(!"".equals(connectionId)) {
                scvf = new SingleColumnValueFilter("basic".getBytes(), "deviceId1".getBytes(), CompareOp.EQUAL,connectionId.getBytes());
                filterList.addFilter(scvf);
            }
            if(!"".equals(deviceIp)) {
                scvf = new SingleColumnValueFilter("basic".getBytes(), "devIp".getBytes(), CompareOp.EQUAL,deviceIp.getBytes());
                filterList.addFilter(scvf);
            }
            List<Map<String, String>> deviceList = HbaseUtil.scanAllRowsByFilters("zkkj_device", filterList);
            // When several devices match, the first in scan order is taken. When none match,
            // deviceMap stays null and the block that copies device columns below is skipped.
            if(deviceList != null && deviceList.size()>0){
                deviceMap = deviceList.get(0);
            }
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = format.parse(beginTime);
        long beginSeconds = date1.getTime() / 1000;
        Date date2 = format.parse(endTime);
        Long endSeconds = date2.getTime() / 1000;
        String airlineCode = ParamsUtil.nullDeal(deviceMap, "airlineCode", "");
        String airportCode = ParamsUtil.nullDeal(deviceMap, "airportCode", "");
        
        String viproomId = ParamsUtil.nullDeal(deviceMap, "viproomId", "");
        String deviceId = ParamsUtil.nullDeal(deviceMap, "deviceId", "");
        String advertiserName = ParamsUtil.nullDeal(params, "advertiserName", "");
        
        // Example key with reverse timestamp 9223370536854775807, begin 1500000000 s, end
        // 1500000900 s, airline "A1", airport "B2", viproom "V1", device "D1" and advertiser "X":
        // "922337053685477580715000000001500000900#A1@B2!V1%D1&X". The three leading numbers are
        // concatenated with no separator between them.
        StringBuilder sb = new StringBuilder();
        // 倒序时间戳+开始时间+结束时间+航司代码+机场代码+贵宾厅ID+设备ID+广告主名称
        sb.append(String.valueOf(Long.MAX_VALUE-new Date().getTime()));
        sb.append(String.valueOf(beginSeconds));
        sb.append(String.valueOf(endSeconds));
        sb.append("#");
        sb.append(airlineCode).append("@");
        sb.append(airportCode).append("!");
        sb.append(viproomId).append("%");
        sb.append(deviceId).append("&");
        sb.append(advertiserName);
        // A caller-supplied rowKey replaces the built key entirely.
        String rowKey = ParamsUtil.nullDeal(params, "rowKey", sb.toString());

        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKey);
        Map<String,Object> basicMap = new HashMap<String,Object>();
        basicMap.put("adId", adId);
        basicMap.put("deviceId1", connectionId);
        basicMap.put("beginTime",beginTime);
        basicMap.put("endTime", endTime);
        basicMap.put("programId", params.get("programId"));
        basicMap.put("version", params.get("version"));
        basicMap.put("advertiserId", params.get("advertiserId"));
        basicMap.put("advertiserName", params.get("advertiserName"));
        basicMap.put("title", params.get("title"));
        basicMap.put("remark", params.get("remark"));
        basicMap.put("id", params.get("id"));
        basicMap.put("adtype", params.get("playType"));
        basicMap.put("type", params.get("type"));
        // duration is always the Integer 15. How this non-String value is turned into bytes is
        // decided by HbaseUtil.addOneFamilyData.
        basicMap.put("duration", 15);
        basicMap.put("path1", params.get("file1"));
        basicMap.put("file1OldName", params.get("file1OldName"));
        basicMap.put("path2", params.get("file2"));
        basicMap.put("file2OldName", params.get("file2OldName"));
        basicMap.put("count", params.get("frequency"));
        // airportCode and airportName from params are put here but replaced by the device's values
        // below when a device was found, so put order decides which value wins.
        basicMap.put("airportCode", params.get("airportCode"));
        basicMap.put("airportName", params.get("airportName"));
        String addedTime = ParamsUtil.nullDeal(params, "addedTime", "");
        if(!"".equals(addedTime)){
            basicMap.put("addedTime", addedTime);
        }
        String updateTime = ParamsUtil.nullDeal(params, "updateTime", "");
        if(!"".equals(updateTime)){
            basicMap.put("updateTime", updateTime);
        }
        // Copies the device's location and identity columns. The deviceId copied here is the
        // device row's own deviceId, while deviceId1 above holds the caller's "deviceId"
        // parameter.
        if(deviceMap != null) {
            basicMap.put("airlineCode", deviceMap.get("airlineCode"));
            basicMap.put("airlineName", deviceMap.get("airlineName"));
            basicMap.put("airportCode", deviceMap.get("airportCode"));
            basicMap.put("airportName", deviceMap.get("airportName"));
            basicMap.put("county", deviceMap.get("county"));
            basicMap.put("devIp", deviceMap.get("devIp"));
            basicMap.put("devName", deviceMap.get("devName"));
            basicMap.put("devType", deviceMap.get("devType"));
            basicMap.put("deviceId", deviceMap.get("deviceId"));
            basicMap.put("viproom", deviceMap.get("viproom"));
            basicMap.put("viproomId", deviceMap.get("viproomId"));
        }
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_advert_play_log", fd);
        resultMap.put("result", "1");
        return resultMap;
    }


    /**
     * Pages through zkkj_program as getAdvert does. Each comma-separated airport item is an exact
     * byte match on basic:airportCode rather than a substring match, so "PEK,SHA" returns programs
     * whose code is exactly PEK or exactly SHA. pageSize must parse as an integer, and null is
     * returned when nothing matches.
     */
    @Override
    public List<Map<String, String>> getProgramList(Map params) throws Exception  {
        Page param = new Page();
        param.setStartRowKey(ParamsUtil.nullDeal(params, "startRowKey", ""));
        param.setPageSize(Integer.parseInt(ParamsUtil.nullDeal(params, "pageSize", "10")));
        String airportCode = ParamsUtil.nullDeal(params, "airport", "");
        FilterList filterListAll = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        // 多个机场条件之间为或关系
        FilterList filterList = new FilterList(FilterList.Operator.MUST_PASS_ONE);
        SingleColumnValueFilter scvf;
        if(null != airportCode && !"".equals(airportCode)) {
            String [] airportArray = airportCode.split(",");
            for(String airportItem : airportArray) {
                scvf = new SingleColumnValueFilter("basic".getBytes(), "airportCode".getBytes(), CompareOp.EQUAL,airportItem.getBytes());
                filterList.addFilter(scvf);
            }
        }
        if(filterList.hasFilterRow()) {
            filterListAll.addFilter(filterList);
        }
        
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFiltersAndPage("zkkj_program", filterListAll, param);
        if(list != null && list.size() > 0) { 
            return list;
        }else{
            return null;
        }
    }

    
    /**
     * Returns every advert whose auditStatus is "2", the value updateAdvertExaminePass writes.
     * params is not read and no paging is applied.
     */
    @Override
    public List<Map<String, String>> getAdvertToBePublishList(Map params) throws Exception  {
        FilterList filterList = new FilterList();
        SingleColumnValueFilter scvf = new SingleColumnValueFilter("basic".getBytes(), "auditStatus".getBytes(), CompareOp.EQUAL,"2".getBytes());
        filterList.addFilter(scvf);
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFilters(TABLE_NAME, filterList);
        if(list != null && list.size() > 0) { 
            return list;
        }else{
            return null;
        }
    }
    
    /**
     * Writes one program item to zkkj_program_list under the caller's rowKey. programId links it
     * to a zkkj_program row and is the column getProgramListByProgramId filters on. Several
     * parameters are renamed on the way in: playType becomes adtype, file1 and file2 become path1
     * and path2, and frequency becomes count. Missing parameters arrive as null map values from
     * params.get, and duration and status are fixed at 15 and 1.
     */
    @Override
    public Map addAdvertProgramList(Map<String, String> params) throws Exception {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(params.get("rowKey"));
        Map<String,Object> basicMap = new HashMap<String,Object>();
        basicMap.put("programId", params.get("programId"));
        basicMap.put("advertiserName", params.get("advertiserName"));
        basicMap.put("version", params.get("version"));
        basicMap.put("advertiserId", params.get("advertiserId"));
        basicMap.put("startDate", params.get("startDate"));
        basicMap.put("endDate", params.get("endDate"));
        basicMap.put("title", params.get("title"));
        basicMap.put("remark", params.get("remark"));
        basicMap.put("id", params.get("id"));
        basicMap.put("adtype", params.get("playType"));
        basicMap.put("type", params.get("type"));
        basicMap.put("duration", 15);
        basicMap.put("path1", params.get("file1"));
        basicMap.put("file1OldName", params.get("file1OldName"));
        basicMap.put("path2", params.get("file2"));
        basicMap.put("file2OldName", params.get("file2OldName"));
        basicMap.put("count", params.get("frequency"));
        basicMap.put("airportCode", params.get("airportCode"));
        basicMap.put("airportName", params.get("airportName"));
        basicMap.put("status", 1);
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_program_list", fd);
        resultMap.put("result", "1");
        return resultMap;
    }


    /**
     * Creates a program row in zkkj_program under the caller's rowKey with status 1 as an Integer.
     * getProgramListByAirportCode finds programs by a substring of this row key, so a program is
     * found for an airport only if the caller's key contains that airport code.
     */
    @Override
    public Map addAdvertProgram(Map<String, String> params) throws Exception {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(params.get("rowKey"));
        Map<String,Object> basicMap = new HashMap<String,Object>();
        basicMap.put("airlineCode", params.get("airlineCode"));
        basicMap.put("airportCode", params.get("airportCode"));
        basicMap.put("airportName", params.get("airportName"));
        basicMap.put("programName", params.get("programName"));
        basicMap.put("operator", params.get("operator"));
        basicMap.put("addedTime", params.get("addedTime"));
        basicMap.put("status", 1);
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_program",fd);
        resultMap.put("result", "1");
        return resultMap;
    }


    /**
     * Deletes only the zkkj_program row. Its items in zkkj_program_list, linked by programId, are
     * not deleted by this method.
     */
    @Override
    public Map<String, Object> deleteProgram(String rowKey) throws Exception {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        HbaseUtil.delRow("zkkj_program", rowKey);
        resultMap.put("result", "1");
        return resultMap;
    }


    /**
     * Moves an advert to auditStatus "4", which takes it out of getAdvertToBePublishList's "2"
     * filter.
     */
    @Override
    public Map updateAdvertPublish(String rowKey) throws Exception {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKey);
        Map<String,String> basicMap = new HashMap<String,String>();
        basicMap.put("auditStatus", "4");
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData(TABLE_NAME, fd);

        resultMap.put("result", "1");
        return resultMap;
    }


    /**
     * Lists programs in zkkj_program whose status is "1"; updateProgramPush and
     * updateProgramSynStatus move a program off this value. params is not read.
     */
    @Override
    public List<Map<String, String>> getProgramNoPushList(Map params) throws Exception {
        FilterList filterList = new FilterList();
        SingleColumnValueFilter scvf = new SingleColumnValueFilter("basic".getBytes(), "status".getBytes(), CompareOp.EQUAL,"1".getBytes());
        filterList.addFilter(scvf);
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFilters("zkkj_program", filterList);
        if(list != null && list.size() > 0) { 
            return list;
        }else{
            return null;
        }
    }


    /**
     * Sets a program's status to "2" after a push. Only the status column is in the map.
     */
    @Override
    public Map updateProgramPush(String rowKey) throws Exception {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKey);
        Map<String,String> basicMap = new HashMap<String,String>();
        basicMap.put("status", "2");
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_program", fd);

        resultMap.put("result", "1");
        return resultMap;
    }
    /**
     * Reads back the relation rows that addOrUpdateAdvert wrote for one advert. advertId must not
     * be null, because getBytes is called on it, and null is returned when no row exists.
     */
    @Override
    public List<Map<String, String>> getAdvertAirportListInfo(String advertId) throws Exception {
        FilterList filterList = new FilterList();
        SingleColumnValueFilter scvf = new SingleColumnValueFilter("basic".getBytes(), "advertId".getBytes(), CompareOp.EQUAL,advertId.getBytes());
        filterList.addFilter(scvf);
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFilters("zkkj_advert_airport_info", filterList);
        if(list != null && list.size() > 0) { 
            return list;
        }else{
            return null;
        }
    }


    /**
     * Finds devices in zkkj_device by any mix of eight optional criteria. Each is an exact match
     * ANDed in the default MUST_PASS_ALL list, and blank criteria are skipped.
     * setFilterIfMissing(true) on each filter makes a device that lacks a filtered column drop out
     * instead of passing. Parameter and column names differ: deviceType matches devType, deviceIp
     * matches devIp, and connectionId matches deviceId1.
     */
    @Override
    public List<Map<String, String>> getDeviceInfoByParams(Map params) throws Exception {
        String deviceId = ParamsUtil.nullDeal(params, "deviceId", "");
        String airportCode = ParamsUtil.nullDeal(params, "airportCode", "");
        String airlineCode = ParamsUtil.nullDeal(params, "airlineCode", "");
        String viproomId = ParamsUtil.nullDeal(params, "viproomId", "");
        String deviceType= ParamsUtil.nullDeal(params, "deviceType", "");
        String deviceIp= ParamsUtil.nullDeal(params, "deviceIp", "");
        String connectionId = ParamsUtil.nullDeal(params, "connectionId", "");
        String state = ParamsUtil.nullDeal(params, "state", "");
        FilterList filterList = new FilterList();
        SingleColumnValueFilter scvf ;
        if(!"".equals(deviceType)) {
            scvf= new SingleColumnValueFilter("basic".getBytes(), "devType".getBytes(), CompareOp.EQUAL,deviceType.getBytes());
            scvf.setFilterIfMissing(true);
            filterList.addFilter(scvf);
        }
        if(!"".equals(deviceId)) {
            scvf= new SingleColumnValueFilter("basic".getBytes(), "deviceId".getBytes(), CompareOp.EQUAL,deviceId.getBytes());
            scvf.setFilterIfMissing(true);
            filterList.addFilter(scvf);
        }
        if(!"".equals(airlineCode)) {
            scvf= new SingleColumnValueFilter("basic".getBytes(), "airlineCode".getBytes(), CompareOp.EQUAL,airlineCode.getBytes());
            scvf.setFilterIfMissing(true);
            filterList.addFilter(scvf);
        }
        if(!"".equals(airportCode)) {
            scvf= new SingleColumnValueFilter("basic".getBytes(), "airportCode".getBytes(), CompareOp.EQUAL,airportCode.getBytes());
            scvf.setFilterIfMissing(true);
            filterList.addFilter(scvf);
        }
        if(!"".equals(viproomId)) {
            scvf= new SingleColumnValueFilter("basic".getBytes(), "viproomId".getBytes(), CompareOp.EQUAL,viproomId.getBytes());
            scvf.setFilterIfMissing(true);
            filterList.addFilter(scvf);
        }
        if(!"".equals(deviceIp)) {
            scvf= new SingleColumnValueFilter("basic".getBytes(), "devIp".getBytes(), CompareOp.EQUAL,deviceIp.getBytes());
            scvf.setFilterIfMissing(true);
            filterList.addFilter(scvf);
        }
        if(!"".equals(connectionId)) {
            scvf= new SingleColumnValueFilter("basic".getBytes(), "deviceId1".getBytes(), CompareOp.EQUAL,connectionId.getBytes());
            scvf.setFilterIfMissing(true);
            filterList.addFilter(scvf);
        }
        if(!"".equals(state)) {
            scvf = new SingleColumnValueFilter("basic".getBytes(), "state".getBytes(), CompareOp.EQUAL,state.getBytes());
            scvf.setFilterIfMissing(true);
            filterList.addFilter(scvf);
        }
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFilters("zkkj_device", filterList);
        if(list != null && list.size() > 0) { 
            return list;
        }else{
            return null;
        }
    }


    /**
     * Creates or updates a zkkj_device row, putting only non-blank parameters into the map, so a
     * partial update sends only the columns it names. connectionStatus falls back to "2" when
     * absent, so a call that omits it still sends connectionStatus "2".
     */
    @Override
    public void updateDeviceInfo(Map params) throws Exception {
        String rowKey = ParamsUtil.nullDeal(params, "rowKey", "");
        String deviceIp = ParamsUtil.nullDeal(params, "deviceIp", "");
        String deviceId = ParamsUtil.nullDeal(params, "deviceId", "");
        String connectionId = ParamsUtil.nullDeal(params, "connectionId", "");
        String deviceType = ParamsUtil.nullDeal(params, "deviceType", "");
        String airlineCode = ParamsUtil.nullDeal(params, "airlineCode", "");
        String airlineName = ParamsUtil.nullDeal(params, "airlineName", "");
        String airportCode = ParamsUtil.nullDeal(params, "airportCode", "");
        String airportName = ParamsUtil.nullDeal(params, "airportName", "");
        String viproomId = ParamsUtil.nullDeal(params, "viproomId", "");
        String viproom = ParamsUtil.nullDeal(params, "viproom", "");
        String connectionStatus = ParamsUtil.nullDeal(params, "connectionStatus", "2");
        String devTypeName = ParamsUtil.nullDeal(params, "devTypeName", "");
        String operator = ParamsUtil.nullDeal(params, "operator", "");
        String state = ParamsUtil.nullDeal(params, "state", "");
        String devName = ParamsUtil.nullDeal(params, "devName", "");
        
        // A new key is the reverse timestamp, then the raw airlineCode parameter via
        // String.valueOf, then DateUtil.getLongDateS(). An absent airlineCode therefore
        // contributes the text "null" rather than a blank.
        if("".equals(rowKey)) {
            StringBuilder sb = new StringBuilder();
            sb.append(Long.MAX_VALUE-new Date().getTime()+"");
            sb.append(String.valueOf(params.get("airlineCode")));
            sb.append(DateUtil.getLongDateS());
            rowKey = sb.toString();
        }
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKey);
        Map<String,Object> basicMap = new HashMap<String,Object>();
        // Parameter names map to stored columns: deviceIp to devIp, connectionId to deviceId1 and
        // deviceType to devType. These are the same columns that getDeviceInfoByParams and
        // addAvertPlayLog filter on.
        if(!"".equals(deviceIp)) {
            basicMap.put("devIp", deviceIp);
        }
        if(!"".equals(deviceId)) {
            basicMap.put("deviceId", deviceId);
        }
        if(!"".equals(connectionId)) {
            basicMap.put("deviceId1", connectionId);
        }
        if(!"".equals(deviceType)) {
            basicMap.put("devType", deviceType);
        }
        if(!"".equals(airlineCode)) {
            basicMap.put("airlineCode", airlineCode);
        }
        if(!"".equals(airlineName)) {
            basicMap.put("airlineName", airlineName);
        }
        if(!"".equals(airportCode)) {
            basicMap.put("airportCode", airportCode);
        }
        if(!"".equals(airportName)) {
            basicMap.put("airportName", airportName);
        }
        if(!"".equals(viproomId)) {
            basicMap.put("viproomId", viproomId);
        }
        if(!"".equals(viproom)) {
            basicMap.put("viproom", viproom);
        }
        if(!"".equals(devTypeName)) {
            basicMap.put("devTypeName", devTypeName);
        }
        if(!"".equals(operator)) {
            basicMap.put("operator", operator);
        }
        if(!"".equals(connectionStatus)) {
            basicMap.put("connectionStatus", connectionStatus);
        }
        if(!"".equals(state)) {
            basicMap.put("state", state);
        }
        if(!"".equals(devName)) {
            basicMap.put("devName", devName);
        }
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_device", fd);
    }


    /**
     * Writes only basic:connectionStatus for one device row; no other column is in the map.
     */
    @Override
    public void updateDeviceConnectionStatus(String rowKey,String connectionStatus) throws Exception {
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKey);
        Map<String,Object> basicMap = new HashMap<String,Object>();
        basicMap.put("connectionStatus", connectionStatus);
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_device", fd);
    }


    /**
     * Sets a program's status to any caller value. "3" is the status getProgramListByAirportCode
     * requires, and "1" is the status getProgramNoPushList lists.
     */
    @Override
    public Map updateProgramSynStatus(String rowKey, String status) throws Exception {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKey);
        Map<String,String> basicMap = new HashMap<String,String>();
        basicMap.put("status", status);
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_program", fd);
        resultMap.put("result", "1");
        return resultMap;
    }


    /**
     * Lists the items in zkkj_program_list whose programId equals the given id, as written by
     * addAdvertProgramList. programId must not be null.
     */
    @Override
    public List<Map<String, String>> getProgramListByProgramId(String programId) throws Exception {

        FilterList filterList = new FilterList();
        SingleColumnValueFilter scvf = new SingleColumnValueFilter("basic".getBytes(), "programId".getBytes(), CompareOp.EQUAL,programId.getBytes());
        filterList.addFilter(scvf);
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFilters("zkkj_program_list", filterList);
        if(list != null && list.size() > 0) { 
            return list;
        }else{
            return null;
        }
    }


    /**
     * Resolves the items of one program for an airport in two steps. First it reads a one-row page
     * from zkkj_program whose row key contains airportCode and whose status is "3". It then passes
     * that row's key to getProgramListByProgramId. Null comes back when no program matches or the
     * program has no items.
     */
    @Override
    public List<Map<String, String>> getProgramListByAirportCode(String airlineCode,String airportCode) throws Exception {
        Page page = new Page();
        page.setPageSize(1);
        FilterList filterList = new FilterList();
        // 行键中包含机场代码
        Filter filter = new RowFilter(CompareOp.EQUAL, new SubstringComparator(airportCode));
        filterList.addFilter(filter);
        // The RowFilter substring test is case-insensitive, so "pek" in a key matches airportCode
        // "PEK". With the status filter in the default AND list and a page size of 1, the first
        // qualifying row in scan order is the one used.
        SingleColumnValueFilter scvf = new SingleColumnValueFilter("basic".getBytes(), "status".getBytes(), CompareOp.EQUAL,"3".getBytes());
        filterList.addFilter(scvf);
        List<Map<String, String>> programList = HbaseUtil.scanAllRowsByFiltersAndPage("zkkj_program", filterList,page);
        if(null != programList && programList.size() != 0) {
            Map<String,String> programMap= programList.get(0);
            // The program's row key is the programId that its zkkj_program_list items carry.
            String programId = programMap.get("rowKey");
            return getProgramListByProgramId(programId);
        }else{
            return null;
        }
    }


    /**
     * Adds an APK update record under a fresh key built like a new advert key without the "P": the
     * reverse timestamp, then DateUtil.getLongDate(), then a random 1..100. All seven columns
     * default to blank, so the map always carries every column.
     */
    @Override
    public Map addApkPushInfo(Map params) throws Exception {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        StringBuilder rowKeyBuilder = new StringBuilder();
        rowKeyBuilder.append(Long.MAX_VALUE-new Date().getTime()+"");
        rowKeyBuilder.append(DateUtil.getLongDate());
        rowKeyBuilder.append((int)(Math.random()*100 + 1));
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKeyBuilder.toString());
        Map<String,Object> basicMap = new HashMap<String,Object>();
        basicMap.put("airportCode", ParamsUtil.nullDeal(params, "airportCode", ""));
        basicMap.put("airlineCode", ParamsUtil.nullDeal(params, "airlineCode", ""));
        basicMap.put("account", ParamsUtil.nullDeal(params, "account", ""));
        basicMap.put("viproomId", ParamsUtil.nullDeal(params, "viproomId", ""));
        basicMap.put("versionCode", ParamsUtil.nullDeal(params, "versionCode", ""));
        basicMap.put("packageName", ParamsUtil.nullDeal(params, "packageName", ""));
        basicMap.put("apkUrl", ParamsUtil.nullDeal(params, "apkUrl", ""));
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_apk_update_info", fd);
        resultMap.put("result", "1");
        return resultMap;
    }


    /**
     * Lists APK update records by optional exact airportCode and viproomId, ANDed; with neither
     * given the filter list is empty. Rows lacking a filtered column are not dropped, because
     * setFilterIfMissing is not set.
     */
    @Override
    public List<Map<String, String>> getApkPushList(Map params) throws Exception {
     
        String viproomId = ParamsUtil.nullDeal(params, "viproomId", "");
        String airportCode = ParamsUtil.nullDeal(params, "airportCode", "");
       
        FilterList filterList = new FilterList();
        SingleColumnValueFilter scvf;

        if(!"".equals(airportCode)) {
            scvf = new SingleColumnValueFilter("basic".getBytes(), "airportCode".getBytes(), CompareOp.EQUAL,airportCode.getBytes());
            filterList.addFilter(scvf);
        }
        if(!"".equals(viproomId)) {
            scvf = new SingleColumnValueFilter("basic".getBytes(), "viproomId".getBytes(), CompareOp.EQUAL,viproomId.getBytes());
            filterList.addFilter(scvf);
        }
        
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFilters("zkkj_apk_update_info",filterList);
     
        if(list != null && list.size() > 0) { 
            return list;
        }else{
            return null;
        }
    }


    /**
     * Lists sync records in zkkj_program_synch_info for a program at an airport. airportCode and
     * programId are always filtered, while airlineCode and viproomId are skipped when blank. All
     * four must be non-null, since "".equals(null) is false and getBytes would then be called on
     * null.
     */
    @Override
    public List getViproomListSynch(String airlineCode, String airportCode,String programId,String viproomId) throws Exception {

        FilterList filterList = new FilterList();
        SingleColumnValueFilter scvf ;
        if(!"".equals(airlineCode)) {
            scvf= new SingleColumnValueFilter("basic".getBytes(), "airlineCode".getBytes(), CompareOp.EQUAL,airlineCode.getBytes());
            filterList.addFilter(scvf);
        }
        scvf= new SingleColumnValueFilter("basic".getBytes(), "airportCode".getBytes(), CompareOp.EQUAL,airportCode.getBytes());
        filterList.addFilter(scvf);
        
        scvf= new SingleColumnValueFilter("basic".getBytes(), "programId".getBytes(), CompareOp.EQUAL,programId.getBytes());
        filterList.addFilter(scvf);

        if(!"".equals(viproomId)) {
            scvf= new SingleColumnValueFilter("basic".getBytes(), "viproomId".getBytes(), CompareOp.EQUAL,viproomId.getBytes());
            filterList.addFilter(scvf);
        }
        
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFilters("zkkj_program_synch_info",filterList);
        if(list != null && list.size() > 0) { 
            return list;
        }else{
            return null;
        }
    }


    /**
     * Adds one sync record per call, keyed by the reverse timestamp plus a random 1..100 and
     * stamped with DateUtil.getStringDate() as addedTime. getViproomListSynch reads these records
     * by airline, airport, program and viproom.
     */
    @Override
    public void addViproomsProgramSynch(String roomId, String viproomName, String airlineCode, String account,String airportCode,String programId) throws Exception {
        StringBuilder rowKeyBuilder = new StringBuilder();
        rowKeyBuilder.append(Long.MAX_VALUE-new Date().getTime()+"");
        rowKeyBuilder.append((int)(Math.random()*100 + 1));
        
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKeyBuilder.toString());
        Map<String,Object> basicMap = new HashMap<String,Object>();
        basicMap.put("viproomId", roomId);
        basicMap.put("viproom", viproomName);
        basicMap.put("airlineCode", airlineCode);
        basicMap.put("airportCode", airportCode);
        basicMap.put("account", account);
        basicMap.put("programId", programId);
        basicMap.put("addedTime", DateUtil.getStringDate());
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_program_synch_info", fd);
    }


    /**
     * Renames a program, using programId directly as the zkkj_program row key. With a blank
     * programName the column map is empty, and only the family and key are sent.
     */
    @Override
    public Map updateProgramInfo(Map params) throws Exception {
        String programId = ParamsUtil.nullDeal(params, "programId", "");
        String programName = ParamsUtil.nullDeal(params, "programName", "");

        Map<String, Object> resultMap = new HashMap<String, Object>();
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(programId);
        Map<String,Object> basicMap = new HashMap<String,Object>();
        if(!"".equals(programName)) {
            basicMap.put("programName", programName);
        }
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_program", fd);
        resultMap.put("result", "1");
        return resultMap;
    }


    /**
     * Lists publish records by optional deviceId and programId. Only the deviceId filter drops
     * rows missing its column, so rows without a programId column still pass the programId filter.
     */
    @Override
    public List<Map<String, String>> getProgramDevicePublishInfo(Map params) throws Exception {
        String deviceId = ParamsUtil.nullDeal(params, "deviceId", "");
        String programId = ParamsUtil.nullDeal(params, "programId", "");
        FilterList filterList = new FilterList();
        if(!"".equals(deviceId)) {
            SingleColumnValueFilter scvf = new SingleColumnValueFilter("basic".getBytes(), "deviceId".getBytes(), CompareOp.EQUAL,deviceId.getBytes());
            scvf.setFilterIfMissing(true);
            filterList.addFilter(scvf);
        }
        if(!"".equals(programId)) {
            SingleColumnValueFilter scvf = new SingleColumnValueFilter("basic".getBytes(), "programId".getBytes(), CompareOp.EQUAL,programId.getBytes());
            filterList.addFilter(scvf);
        }
        List<Map<String, String>> list = HbaseUtil.scanAllRowsByFilters("zkkj_program_publish_info", filterList);
        if(list != null && list.size() > 0) { 
            return list;
        }else{
            return null;
        }
    }


    /**
     * Each call builds a fresh key from the reverse timestamp and a random 1..100, so it adds a
     * new publish record each time and never locates an earlier one. programId, deviceId and
     * publishTime default to blank.
     */
    @Override
    public void addOrUpdateProgramDevicePublishInfo(Map params) throws Exception {
        StringBuilder rowKeyBuilder = new StringBuilder();
        rowKeyBuilder.append(Long.MAX_VALUE-new Date().getTime()+"");
        rowKeyBuilder.append((int)(Math.random()*100 + 1));
        
        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKeyBuilder.toString());
        Map<String,Object> basicMap = new HashMap<String,Object>();
        basicMap.put("programId", ParamsUtil.nullDeal(params, "programId", ""));
        basicMap.put("deviceId", ParamsUtil.nullDeal(params, "deviceId", ""));
        basicMap.put("publishTime", ParamsUtil.nullDeal(params, "publishTime", ""));
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_program_publish_info", fd);
    }


    /**
     * Sets the order column of one zkkj_program_list item, defaulting to 1. order must be a
     * decimal integer or Integer.parseInt throws NumberFormatException, and the value is put as an
     * Integer rather than a String.
     */
    @Override
    public void updateProgramOrder(Map params) throws Exception {
        String rowKey= ParamsUtil.nullDeal(params, "rowKey", "");
        String order = ParamsUtil.nullDeal(params, "order", "1");

        FamilyData fd = new FamilyData();
        fd.setFamily("basic");
        fd.setRowkey(rowKey);
        Map<String,Object> basicMap = new HashMap<String,Object>();
        basicMap.put("order", Integer.parseInt(order));
        fd.setColumns(basicMap);
        HbaseUtil.addOneFamilyData("zkkj_program_list", fd);
    }
    
}
