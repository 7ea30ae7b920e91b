/*
 * Runs the device service and the device maintenance service end to end, both exported on one port
 * and reached through Dubbo references. HbaseUtil is also used directly, to write airport,
 * airline, VIP room and extra device cells, to split a table into regions, and to check error
 * propagation. TAG marks this run's rows; values() and ids() keep only those rows when a query
 * might also see older data. Several tests rely on query results coming back in a particular
 * order, such as paging keys or sorted row keys.
 */
package com.taldetor.platform.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.container.spring.SpringContainer;
import com.taldetor.platform.base.common.DateUtil;
import com.taldetor.platform.base.hbase.FamilyData;
import com.taldetor.platform.base.hbase.HbaseUtil;
import com.taldetor.platform.stubs.hbase.HbaseStandalone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.TableExistsException;
import org.apache.hadoop.hbase.TableNotFoundException;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.PrefixFilter;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 设备服务与设备保障服务：像 ServerMain 一样启动，经 dubbo://127.0.0.1:20883 调用
 */
public class DeviceServiceTest {

    /**
     * A base-36 form of the start time, such as "10" for 36 ms, appended to every id, name and key
     * these tests write.
     */
    private static final String TAG = Long.toString(System.currentTimeMillis(), 36);

    private static DeviceManageService devices;

    private static DeviceMaintainService maintains;

    /**
     * Storage starts first, then the container exporting both services, then the references that
     * connect to them.
     */
    @BeforeClass
    public static void start() throws Exception {
        HbaseStandalone.start();
        new SpringContainer().start();
        devices = reference(DeviceManageService.class);
        maintains = reference(DeviceMaintainService.class);
    }

    /**
     * Both references use the same direct URL and differ only in interface, because both services
     * share port 20883.
     */
    private static <T> T reference(Class<T> type) {
        ReferenceConfig<T> reference = new ReferenceConfig<T>();
        reference.setApplication(new ApplicationConfig("device-test"));
        reference.setInterface(type);
        reference.setUrl("dubbo://127.0.0.1:20883");
        reference.setTimeout(30000);
        return reference.get();
    }

    /**
     * Pairs become map entries; an odd number of arguments throws ArrayIndexOutOfBoundsException,
     * and a later duplicate key overwrites the earlier one.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * 新增一台设备（同一机场、航司、贵宾厅），返回其行键
     */
    private static String addDevice(String id, String devType) throws Exception {
        // Every device added here shares the same tagged airport, airline and VIP room and starts
        // in state "0", so the query tests can tell devices apart only by id, type, name and IP.
        devices.addDevice(params("deviceId", id + TAG, "devType", devType, "devName", "屏" + id + TAG, "devIp", "ip" + id + TAG,
                "airportCode", "A" + TAG, "airportName", "机场" + TAG, "airlineCode", "L" + TAG, "viproomId", "V" + TAG, "state", "0"));
        // The row key is found again by deviceId; get(0) fails if the device was not stored.
        return devices.getOneRowByDeviceId(id + TAG).get(0).get("rowKey");
    }

    /**
     * 本次运行写入的行在该列的值（复用的HBase里可能还有别的行）
     */
    private static List<String> values(List<Map<String, String>> rows, String column) {
        List<String> values = new ArrayList<String>();
        for (Map<String, String> row : rows) {
            if (String.valueOf(row.get(column)).contains(TAG)) {
                values.add(row.get(column));
            }
        }
        return values;
    }

    private static List<String> ids(List<Map<String, String>> rows) {
        return values(rows, "deviceId");
    }

    /**
     * Writes one row straight to HBase under the "basic" family, bypassing the services; the
     * columns are key/value pairs in the same form params takes.
     */
    private static void write(String table, String rowKey, Object... columns) throws Exception {
        FamilyData data = new FamilyData();
        data.setRowkey(rowKey);
        data.setFamily("basic");
        data.setColumns(params(columns));
        HbaseUtil.addOneFamilyData(table, data);
    }

    @Test
    public void devicesAreAddedEditedPassedAndDeleted() throws Exception {
        String rowKey = addDevice("E1", "1");
        assertEquals("L" + TAG, devices.getOneRow(rowKey).get("airlineCode"));
        devices.updateDevice(params("rowKey", rowKey, "deviceId", "E1" + TAG, "devName", "改" + TAG));
        assertEquals("改" + TAG, devices.getOneRow(rowKey).get("devName"));
        // Passing the device is expected to return result "1" and change state from "0" to "1".
        assertEquals("1", devices.updateDeviceExaminePass(rowKey).get("result"));
        assertEquals("1", devices.getOneRow(rowKey).get("state"));

        // An empty rowKey makes addOrEditDevice add a new device; a real rowKey makes it edit that
        // device, so one row remains for E2.
        assertEquals("1", devices.addOrEditDevice(params("rowKey", "", "deviceId", "E2" + TAG, "devName", "新" + TAG)).get("result"));
        String added = devices.getOneRowByDeviceId("E2" + TAG).get(0).get("rowKey");
        assertEquals("新" + TAG, devices.getOneRow(added).get("devName"));
        devices.addOrEditDevice(params("rowKey", added, "deviceId", "E2" + TAG, "devName", "编辑" + TAG));
        assertEquals("编辑" + TAG, devices.getOneRow(added).get("devName"));
        assertEquals(1, devices.getOneRowByDeviceId("E2" + TAG).size());

        // The count is taken just before deleting, so the expected drop is exactly one even with
        // rows left by other runs.
        int count = devices.getDeviceListCount(params());
        devices.deleteDevice(added);
        assertNull(devices.getOneRow(added).get("deviceId"));
        assertEquals(count - 1, devices.getDeviceListCount(params()));
        // A list query with no filters is expected to return every device, so its size matches the
        // count.
        assertEquals(count - 1, devices.getDeviceList(params()).size());
    }

    @Test
    public void devicesAreQueriedByTheirFields() throws Exception {
        String first = addDevice("Q1", "1");
        String second = addDevice("Q2", "2");
        // deviceId1 is written straight to the second device, since addDevice does not set it; the
        // uuid lookups below find it through this cell.
        HbaseUtil.addCellData("zkkj_device", second, "basic", "deviceId1", "uuid" + TAG);

        // orgId is expected to be matched against the airline code, and type 2 narrows the result
        // to the second device.
        assertEquals("[Q2" + TAG + "]", ids(devices.getDevice(params("orgId", "L" + TAG, "devType", "2"))).toString());
        List<Map<String, String>> page = devices.getDevice(params("viproom", "V" + TAG, "pageSize", 1));
        assertEquals(2, page.size());
        // The page holds the second device first; the trailing element's preRowKey is that device
        // and its nexRowKey is the first device, where the next page begins.
        assertEquals(second, page.get(1).get("preRowKey"));
        assertEquals(first, page.get(1).get("nexRowKey"));
        // The deviceId and devType conditions are expected to be combined with OR: Q1 matches by
        // id and Q2 by type.
        assertTrue(ids(devices.getDeviceByList(params("deviceId", "Q1" + TAG, "devType", "2"))).containsAll(Arrays.asList("Q1" + TAG, "Q2" + TAG)));
        assertEquals("[Q2" + TAG + "]", ids(devices.getOneRowByDevName("屏Q2" + TAG)).toString());
        assertEquals("[Q1" + TAG + "]", ids(devices.getOneRowByDevIP("ipQ1" + TAG, "A" + TAG, "V" + TAG)).toString());
        // A mismatched airport gives an empty list here, not null.
        assertEquals(0, devices.getOneRowByDevIP("ipQ1" + TAG, "B" + TAG, "").size());
        assertEquals("[Q2" + TAG + "]", ids(devices.getOneDeviceByDeviceId1("uuid" + TAG)).toString());
        // The uuid parameter is expected to be matched against the deviceId1 cell written above.
        assertEquals("[Q2" + TAG + "]", ids(devices.getDeviceInfoByParams(params("airportCode", "A" + TAG, "uuid", "uuid" + TAG))).toString());
        assertEquals(2, devices.getDeviceInfoByParams(params("airlineCode", "L" + TAG, "viproomId", "V" + TAG)).size());
        // Both devices fail the type-3 condition, and this query returns null rather than an empty
        // list.
        assertNull(devices.getDeviceInfoByParams(params("airlineCode", "L" + TAG, "devType", "3")));
        assertTrue(devices.getOneRowByDeviceId("").isEmpty());
        assertTrue(devices.getOneDeviceByDeviceId1(" ").isEmpty());

        // With the airport given, only Q1 is expected back. Passing Q1's rowKey instead is
        // expected to return none of this run's devices.
        assertEquals("[Q1" + TAG + "]", ids(devices.getViproomById(params("viproomId", "V" + TAG, "airportCode", "A" + TAG))).toString());
        assertTrue(ids(devices.getViproomById(params("viproomId", "V" + TAG, "rowKey", first))).isEmpty());
    }

    @Test
    public void airportsAirlinesAndViproomsAreLookedUp() throws Exception {
        // Airports carry their airline code and VIP rooms their airport code; the cross lookups
        // below follow these links.
        write("zkkj_airport", "PEK" + TAG, "airportCode", "PEK" + TAG, "airlineCode", "CA" + TAG);
        write("zkkj_airport", "SHA" + TAG, "airportCode", "SHA" + TAG, "airlineCode", "MU" + TAG);
        write("zkkj_airline", "CA" + TAG, "airlineCode", "CA" + TAG, "airlineName", "国航");
        write("zkkj_airline", "MU" + TAG, "airlineCode", "MU" + TAG, "airlineName", "东航");
        write("zkkj_viproom", "V1" + TAG, "viproomId", "V1" + TAG, "airportCode", "PEK" + TAG);
        write("zkkj_viproom", "V2" + TAG, "viproomId", "V2" + TAG, "airportCode", "SHA" + TAG);

        // The airport list is comma-separated, and orgId is expected to narrow it to airports of
        // that airline.
        assertEquals(2, values(devices.getAriportByName(params("airport", "PEK" + TAG + ",SHA" + TAG)), "airportCode").size());
        assertEquals("[SHA" + TAG + "]", values(devices.getAriportByName(params("airport", "PEK" + TAG + ",SHA" + TAG, "orgId", "MU" + TAG)), "airportCode").toString());
        assertEquals("[MU" + TAG + "]", values(devices.getAirlineByName("MU" + TAG), "airlineCode").toString());
        assertEquals(2, values(devices.getViproomByName(), "viproomId").size());
        assertEquals("[PEK" + TAG + "]", values(devices.getAirportByAirlineCode("CA" + TAG), "airportCode").toString());
        assertEquals("[V2" + TAG + "]", values(devices.getViproomByAirportCode("SHA" + TAG), "viproomId").toString());
        // An empty airline code gives an empty list.
        assertTrue(devices.getAirportByAirlineCode("").isEmpty());
    }

    @Test
    public void maintenanceRecordsAreKeptFilteredByDateAndDeleted() throws Exception {
        maintains.addDeviceMaintain(params("rowKey", "M1" + TAG, "deviceId", "D1", "describe", "旧", "mtnState", "1"));
        // Timestamps are only kept to the second, so waiting over a second puts the first record
        // strictly before beginTime.
        Thread.sleep(1100);
        String beginTime = DateUtil.getStringDate();
        // The window runs from just after the first record to one minute ahead, so only the second
        // record falls inside it.
        String endTime = DateUtil.DateToStr(new Date(System.currentTimeMillis() + 60000));
        maintains.addDeviceMaintain(params("rowKey", "M2" + TAG, "deviceId", "D2", "describe", "新", "mtnState", "1"));

        List<Map<String, String>> kept = maintains.getDeviceMaintainList(params("beginTime", beginTime, "endTime", endTime));
        assertEquals(1, kept.size());
        String rowKey = kept.get(0).get("rowKey");
        // The stored key is only expected to start with the given rowKey, so the service may
        // lengthen it; later calls use the key it returned.
        assertTrue(rowKey.startsWith("M2" + TAG));
        maintains.updateDeviceMaintain(params("rowKey", rowKey, "deviceId", "D2", "describe", "修好", "mtnState", "2"));
        assertEquals("修好", maintains.getOneRow(rowKey).get("describe"));
        maintains.deleteDeviceMaintain(rowKey);
        // After deletion no record is left in the window.
        assertTrue(maintains.getDeviceMaintainList(params("beginTime", beginTime, "endTime", endTime)).isEmpty());
    }

    @Test
    public void aPageEndsAtItsSizeWhenTheTableHasSeveralRegions() throws Exception {
        List<String> rowKeys = new ArrayList<String>();
        for (String id : new String[] {"P1", "P2", "P3"}) {
            devices.addDevice(params("deviceId", id + TAG, "viproomId", "W" + TAG));
            rowKeys.add(devices.getOneRowByDeviceId(id + TAG).get(0).get("rowKey"));
        }
        // Row keys are sorted so the split point can be chosen by position.
        Collections.sort(rowKeys);
        // Splitting at the largest key puts that row alone in a second region and the other two in
        // the first, so the page scan crosses a region boundary.
        HbaseStandalone.split("zkkj_device", rowKeys.get(2));
        List<Map<String, String>> page = devices.getDevice(params("viproom", "W" + TAG, "pageSize", 1));
        assertEquals(2, page.size());
        // The page should still stop at one row plus the paging element, and nexRowKey is expected
        // to be the middle key, rowKeys.get(1).
        assertEquals(rowKeys.get(1), page.get(1).get("nexRowKey"));
    }

    /**
     * HbaseUtil：存储出错时异常交给调用者；只含行键过滤器的过滤器列表也照样过滤
     */
    @Test
    public void storageErrorsReachTheCallerAndRowKeyFiltersAreApplied() throws Exception {
        // Creating an existing table is expected to throw TableExistsException, and touching a
        // missing table TableNotFoundException, instead of the errors being swallowed.
        assertThrows(TableExistsException.class, () -> HbaseUtil.creatTable("zkkj_device", new String[] {"basic"}));
        assertThrows(TableNotFoundException.class, () -> HbaseUtil.addCellData("zkkj_none" + TAG, "r", "basic", "c", "v"));
        assertThrows(TableNotFoundException.class, () -> HbaseUtil.getOneRow("zkkj_none" + TAG, "r"));

        write("zkkj_airline", "F" + TAG, "airlineName", "前缀");
        write("zkkj_airline", "G" + TAG, "airlineName", "别的");
        // FilterList defaults to requiring every filter to pass; with only the prefix filter, just
        // the row keyed F plus TAG should come back, not the G row.
        List<Map<String, String>> found = HbaseUtil.scanAllRowsByFilters("zkkj_airline", new FilterList(new PrefixFilter(Bytes.toBytes("F" + TAG))));
        assertEquals(1, found.size());
        assertEquals("F" + TAG, found.get(0).get("rowKey"));
    }
}
