/*
 * Integration tests for the flight-data import service that start an embedded HBase and the Spring
 * container, call the service over Dubbo, then upload rows and read them back. Every value written
 * carries a per-run tag, so filters and the values helper ignore rows left in a reused HBase by
 * earlier runs. The five non-flight entity tests share one upload-then-query routine, passing the
 * service's methods in as Upload and Query references. The static service is only set in start, so
 * that setup must run before any test.
 */
package com.taldetor.platform.importinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.container.spring.SpringContainer;
import com.taldetor.platform.stubs.hbase.HbaseStandalone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 航班数据导入服务：像 ServerMain 一样启动，经 dubbo://127.0.0.1:20881 调用
 */
public class ImportFlightInfoServiceTest {

    /**
     * Current epoch milliseconds in base 36 (a time of 36 ms would give "10"), so runs at
     * different milliseconds write different values.
     */
    private static final String TAG = Long.toString(System.currentTimeMillis(), 36);

    private static ImportFlightInfoService service;

    /**
     * Lets uploadAndFind accept service::upLoadXxx method references; the throws clause lets
     * remote calls fit the signature.
     */
    interface Upload {
        boolean call(List<Map<String, Object>> rows) throws Exception;
    }

    interface Query {
        List<Map<String, String>> call(Map<String, Object> map) throws Exception;
    }

    @BeforeClass
    public static void start() throws Exception {
        HbaseStandalone.start();
        // Started after the embedded HBase, so the store is already up when the container starts
        // the service this reference connects to.
        new SpringContainer().start();
        ReferenceConfig<ImportFlightInfoService> reference = new ReferenceConfig<ImportFlightInfoService>();
        reference.setApplication(new ApplicationConfig("importinfo-test"));
        reference.setInterface(ImportFlightInfoService.class);
        // A direct URL makes Dubbo connect to this address without a registry lookup.
        reference.setUrl("dubbo://127.0.0.1:20881");
        reference.setTimeout(30000);
        service = reference.get();
    }

    /**
     * Arguments alternate key, value: row("a", 1, "b", 2) gives {a=1, b=2}. An odd count fails at
     * keyValues[i + 1], a non-String key fails the cast, and a repeated key keeps its last value.
     */
    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /**
     * 本次运行写入的行在该列的值（复用的HBase里可能还有别的行）
     */
    private static List<String> values(List<Map<String, String>> rows, String column) {
        List<String> values = new ArrayList<String>();
        for (Map<String, String> row : rows) {
            // String.valueOf turns a missing column into "null" instead of throwing, so such rows
            // are just skipped.
            if (String.valueOf(row.get(column)).contains(TAG)) {
                values.add(row.get(column));
            }
        }
        return values;
    }

    /**
     * 上传两行（行键列为 K1 与 secondKey、名称列各异），按名称的一部分只查到第二行，其行键为 secondRowKey
     */
    private static void uploadAndFind(Upload upload, Query query, String keyColumn, String secondKey, String nameColumn, String secondRowKey) throws Exception {
        assertTrue(upload.call(Arrays.asList(row(keyColumn, "K1" + TAG, nameColumn, "甲" + TAG + "厅"),
                row(keyColumn, secondKey, nameColumn, "乙" + TAG + "厅"))));
        // "乙" + TAG occurs only in the second row's name, so exactly one rowKey must come back.
        assertEquals("[" + secondRowKey + "]", values(query.call(row(nameColumn, "乙" + TAG)), "rowKey").toString());
        // TAG alone occurs in both names, so both uploaded rows must match.
        assertEquals(2, values(query.call(row(nameColumn, TAG)), nameColumn).size());
    }

    @Test
    public void flightsAreUploadedReadByKeyFilteredAndPaged() throws Exception {
        assertTrue(service.upLoadFlightPlan(Arrays.asList(row("flightNo", "CA" + TAG + "1", "dest", "PEK"),
                row("flightNo", "MU" + TAG + "2", "dest", "SHA"))));
        assertEquals("SHA", service.getOneFlightInfoByKey("MU" + TAG + "2").get("dest"));
        List<Map<String, String>> found = service.getFlightInfoList(row("flightNo", "MU" + TAG));
        assertEquals(1, found.size());
        assertEquals("MU" + TAG + "2", found.get(0).get("rowKey"));

        // With pageSize 1 the list holds the one data row followed by a paging entry carrying
        // preRowKey (first key shown) and nexRowKey (where the next page starts).
        List<Map<String, String>> page = service.getFlightInfoList(row("flightNo", TAG, "pageSize", 1));
        assertEquals(2, page.size());
        assertEquals("CA" + TAG + "1", page.get(0).get("flightNo"));
        assertEquals("CA" + TAG + "1", page.get(1).get("preRowKey"));
        String next = page.get(1).get("nexRowKey");
        assertEquals("MU" + TAG + "2", next);
        // Passing nexRowKey back as startRowKey must return only the MU row, whose dest is SHA.
        List<Map<String, String>> nextPage = service.getFlightInfoList(row("flightNo", TAG, "pageSize", 1, "startRowKey", next));
        assertEquals(1, nextPage.size());
        assertEquals("SHA", nextPage.get(0).get("dest"));
    }

    @Test
    public void aPageEndsAtItsSizeWhenTheTableHasSeveralRegions() throws Exception {
        String tag = Long.toString(System.nanoTime(), 36); // 另一个标签：别的航班测试按 TAG 查不到这几行
        assertTrue(service.upLoadFlightPlan(Arrays.asList(row("flightNo", "P" + tag + "1"), row("flightNo", "P" + tag + "2"),
                row("flightNo", "Q" + tag + "3"))));
        // Splitting at "Q" + tag puts the P rows and the Q row in different regions; the page must
        // still stop after one row, with P…2 as the next key.
        HbaseStandalone.split("zkkj_flight_info", "Q" + tag);
        List<Map<String, String>> page = service.getFlightInfoList(row("flightNo", tag, "pageSize", 1));
        assertEquals(2, page.size());
        assertEquals("P" + tag + "2", page.get(1).get("nexRowKey"));
    }

    @Test
    public void airlinesAreUploadedAndFoundByName() throws Exception {
        uploadAndFind(service::upLoadAirlinePlan, service::getAirlineInfoList, "airlineCode", "K2" + TAG, "airlineName", "K2" + TAG);
    }

    @Test
    public void viproomsAreUploadedAndFoundByName() throws Exception {
        uploadAndFind(service::upLoadViproomPlan, service::getViproomInfoList, "viproomId", "K2" + TAG, "viproom", "K2" + TAG);
    }

    @Test
    public void boardingGatesOfOneAirportAreAllKeptAndFoundByGate() throws Exception {
        // Both rows share airport K1 + TAG, yet both are kept, because the row key is airport
        // followed by gate.
        uploadAndFind(service::upLoadBoardingGate, service::getGateInfoList, "airport", "K1" + TAG, "gate", "K1" + TAG + "乙" + TAG + "厅");
    }

    @Test
    public void airportsAreUploadedAndFoundByName() throws Exception {
        uploadAndFind(service::upLoadAirport, service::getAirportInfoList, "airportCode", "K2" + TAG, "airportName", "K2" + TAG);
    }

    @Test
    public void vipTravellersOfOneFlightAreAllKeptAndFoundByName() throws Exception {
        // As with gates, both travellers share one flightNo, and the row key appends the name to
        // it, so neither overwrites the other.
        uploadAndFind(service::upLoadVipTraveller, service::getVipInfoList, "flightNo", "K1" + TAG, "name", "K1" + TAG + "乙" + TAG + "厅");
    }

    @Test
    public void emptyUploadsAreRefusedAndUnmatchedFiltersGiveEmptyLists() throws Exception {
        // A null list and an empty list are both refused with false.
        assertFalse(service.upLoadFlightPlan(null));
        assertFalse(service.upLoadAirport(new ArrayList<Map<String, Object>>()));
        // A filter that matches nothing yields an empty list, not null.
        assertEquals(Collections.emptyList(), service.getVipInfoList(row("name", "没有" + TAG)));
        assertEquals(Collections.emptyList(), service.getFlightInfoList(row("flightNo", "没有" + TAG)));
    }
}
