/*
 * Runs the advert and program service end to end: a standalone HBase stub and the Spring container
 * are started once, and every test calls the service through a direct Dubbo reference. Each test
 * writes its own rows with TAG appended to keys and values, then reads them back through the
 * service or straight from HBase. Where other rows may share a table, assertions go through
 * values(), which keeps only this run's rows. The tests share no data beyond the one service
 * reference and the TAG.
 */
package com.taldetor.platform.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.container.spring.SpringContainer;
import com.taldetor.platform.base.common.FilterComparatorType;
import com.taldetor.platform.base.hbase.HbaseUtil;
import com.taldetor.platform.stubs.hbase.HbaseStandalone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.filter.CompareFilter;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 广告与节目服务：像 ServerMain 一样启动，经 dubbo://127.0.0.1:20882 调用
 */
public class AdvertManageServiceTest {

    /**
     * One base-36 timestamp is shared by every test in the run; for example 36 ms would give "10".
     * Because it changes each run, rows left over from earlier runs in a reused HBase never match
     * it.
     */
    private static final String TAG = Long.toString(System.currentTimeMillis(), 36);

    private static AdvertManageService service;

    /**
     * The order matters: storage first, then the container that exports the service, then the
     * client reference, which needs the exported service to connect to.
     */
    @BeforeClass
    public static void start() throws Exception {
        HbaseStandalone.start();
        new SpringContainer().start();
        ReferenceConfig<AdvertManageService> reference = new ReferenceConfig<AdvertManageService>();
        reference.setApplication(new ApplicationConfig("advert-test"));
        reference.setInterface(AdvertManageService.class);
        // A fixed URL connects the client straight to the provider without any registry, so the
        // port must match the one the container exports this service on.
        reference.setUrl("dubbo://127.0.0.1:20882");
        // The timeout is 30000 ms, long enough for scans of a freshly started HBase.
        reference.setTimeout(30000);
        service = reference.get();
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> params(Object... keyValues) {
        // Arguments are read as key/value pairs, so an odd count fails with
        // ArrayIndexOutOfBoundsException and a later duplicate key overwrites the earlier one. The
        // cast to V is unchecked, so a value of the wrong type only fails where the service reads
        // it.
        Map<String, V> params = new HashMap<String, V>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], (V) keyValues[i + 1]);
        }
        return params;
    }

    /**
     * 本次运行写入的行在该列的值（复用的HBase里可能还有别的行）
     */
    private static List<String> values(List<Map<String, String>> rows, String column) {
        List<String> values = new ArrayList<String>();
        // A null result, which the service returns when nothing matches, is treated as an empty
        // list.
        for (Map<String, String> row : rows == null ? new ArrayList<Map<String, String>>() : rows) {
            // String.valueOf turns a missing column into "null" instead of throwing, so such a row
            // is simply skipped.
            if (String.valueOf(row.get(column)).contains(TAG)) {
                values.add(row.get(column));
            }
        }
        return values;
    }

    /**
     * Adds an advert whose airports are also used as airport names, with frequencies 3 and 5
     * paired by index with the first two airports, and returns its row key.
     */
    private static String addAdvert(String title, String advertiserId, String... airports) throws Exception {
        service.addOrUpdateAdvert(params("title", title + TAG, "advertiserId", advertiserId + TAG, "file1", "a.mp4",
                "airportList", airports, "airportNameList", airports, "frequencyList", new String[] {"3", "5"}));
        // The advertiserId carries TAG, so this lookup should find exactly the advert just added;
        // get(0) throws if nothing was stored.
        return service.getAdvert(params("advertiserId", advertiserId + TAG)).get(0).get("rowKey");
    }

    @Test
    public void advertsAreAddedListedUpdatedAndDeleted() throws Exception {
        String first = addAdvert("可乐", "A1", "PEK" + TAG, "SHA" + TAG);
        String second = addAdvert("咖啡", "A2", "CAN" + TAG, "SHA" + TAG);
        Map<?, ?> advert = service.getAdvertById(first);
        // The test expects the airport column to hold the given codes joined by a comma, in the
        // order passed.
        assertEquals("PEK" + TAG + ",SHA" + TAG, advert.get("airport"));
        // A freshly added advert is expected to have auditStatus "1".
        assertEquals("1", advert.get("auditStatus"));
        assertEquals("a.mp4", advert.get("file1"));
        List<Map<String, String>> airportRows = service.getAdvertAirportListInfo(first);
        assertEquals(2, airportRows.size());
        assertEquals("PEK" + TAG, airportRows.get(0).get("airport"));
        // Index pairing is checked here: the second airport row carries the second frequency, "5".
        assertEquals("5", airportRows.get(1).get("frequency"));

        assertTrue(values(service.getAdvert(params("pageSize", "100")), "title").containsAll(Arrays.asList("可乐" + TAG, "咖啡" + TAG)));
        // The airport filter takes a comma-separated list; the unknown code "XXX" matches nothing,
        // so only the advert flying to CAN remains.
        assertEquals(Arrays.asList("咖啡" + TAG), values(service.getAdvert(params("airport", "CAN" + TAG + ",XXX")), "title"));
        // PEK matches the first advert and CAN the second, so an OR over the list gives exactly
        // two rows.
        assertEquals(2, service.getAdvert(params("airport", "PEK" + TAG + ",CAN" + TAG)).size());
        // Both adverts fly to SHA, so a page size of 1 leaves one row beyond the page.
        List<Map<String, String>> page = service.getAdvert(params("airport", "SHA" + TAG, "pageSize", "1"));
        // The page holds the advert added second first, and a trailing element whose nexRowKey
        // points at the other advert, from which the next page starts.
        assertEquals(second, page.get(0).get("rowKey"));
        assertEquals(first, page.get(1).get("nexRowKey"));
        // No match yields null, not an empty list.
        assertNull(service.getAdvert(params("advertiserId", "无" + TAG)));

        // Passing an existing rowKey turns the call into an update, and the test expects the new
        // airport list to replace the old one rather than extend it.
        service.addOrUpdateAdvert(params("rowKey", first, "title", "可乐" + TAG, "advertiserId", "A1" + TAG,
                "airportList", new String[] {"CTU" + TAG}, "airportNameList", new String[] {"成都"}, "frequencyList", new String[] {"9"}));
        List<Map<String, String>> airports = service.getAdvertAirportListInfo(first);
        assertEquals(1, airports.size());
        assertEquals("CTU" + TAG, airports.get(0).get("airport"));
        // The update is expected to leave auditStatus unchanged at "1".
        assertEquals("1", service.getAdvertById(first).get("auditStatus"));
        assertEquals("1", service.deleteAdvert(first).get("result"));
        // After deletion, getAdvertById is expected to return a map without a title rather than
        // null, while the list query returns null.
        assertNull(service.getAdvertById(first).get("title"));
        assertNull(service.getAdvert(params("advertiserId", "A1" + TAG)));
    }

    @Test
    public void advertsAreAuditedAndPublished() throws Exception {
        // Both adverts share the same airports, so only their audit outcome tells them apart in
        // the lists below.
        String passed = addAdvert("审核通过", "B1", "HGH" + TAG, "SZX" + TAG);
        String refused = addAdvert("审核不通过", "B2", "HGH" + TAG, "SZX" + TAG);
        service.updateAdvertExaminePass(passed);
        service.updateAdvertExamineUnPass(refused);
        // A refused advert is expected to have auditStatus "3".
        assertEquals("3", service.getAdvertById(refused).get("auditStatus"));
        // Only the passed advert is expected in the to-be-published list; the refused one is left
        // out.
        assertEquals(Arrays.asList("审核通过" + TAG), values(service.getAdvertToBePublishList(params()), "title"));
        service.updateAdvertPublish(passed);
        // Publishing is expected to move the advert to auditStatus "4" and drop it from the
        // to-be-published list.
        assertEquals("4", service.getAdvertById(passed).get("auditStatus"));
        assertTrue(values(service.getAdvertToBePublishList(params()), "title").isEmpty());
    }

    @Test
    public void playLogsCopyTheDeviceFoundByConnectionIdOrIp() throws Exception {
        // Two devices are registered with different connection ids, IPs, airlines, airports and
        // VIP rooms, so a play log can be traced to the one it matched.
        service.updateDeviceInfo(params("deviceId", "D1" + TAG, "connectionId", "C1" + TAG, "deviceIp", "ip1" + TAG,
                "airlineCode", "CA", "airportCode", "PEK", "viproomId", "V1", "viproom", "国航贵宾厅"));
        service.updateDeviceInfo(params("deviceId", "D2" + TAG, "connectionId", "C2" + TAG, "deviceIp", "ip2" + TAG,
                "airlineCode", "MU", "airportCode", "SHA", "viproomId", "V2", "viproom", "东航贵宾厅"));
        // The first log puts a connection id in the deviceId field; the test expects the service
        // to find device D1 through it.
        Map<String, Object> log = params("adId", "AD", "advertiserName", "甲" + TAG, "deviceId", "C1" + TAG,
                "beginTime", "2017-01-01 00:00:00", "endTime", "2017-01-01 00:00:15");
        assertEquals("1", service.addAvertPlayLog(log).get("result"));
        log.put("advertiserName", "乙" + TAG);
        // The map is reused: blanking deviceId and setting deviceIp makes the second log resolve
        // its device by IP, and it now names a different advertiser.
        log.put("deviceId", "");
        log.put("deviceIp", "ip2" + TAG);
        service.addAvertPlayLog(log);

        // The play-log table is read directly, filtering on a row-key substring made of airline,
        // airport, VIP room id, device id and advertiser name in that order with the separators
        // shown; one row means the D1 details were copied into the log key.
        List<Map<String, String>> byConnection = HbaseUtil.getRowsByRowFilter("zkkj_advert_play_log",
                CompareFilter.CompareOp.EQUAL, FilterComparatorType.SUBSTR, "#CA@PEK!V1%D1" + TAG + "&甲" + TAG);
        assertEquals(1, byConnection.size());
        assertEquals("国航贵宾厅", byConnection.get(0).get("viproom"));
        // The second log is found with D2's airline, airport and VIP room, showing the IP lookup
        // picked D2 and copied its columns.
        List<Map<String, String>> byIp = HbaseUtil.getRowsByRowFilter("zkkj_advert_play_log",
                CompareFilter.CompareOp.EQUAL, FilterComparatorType.SUBSTR, "#MU@SHA!V2%D2" + TAG + "&乙" + TAG);
        assertEquals("SHA", byIp.get(0).get("airportCode"));
        assertEquals("MU", byIp.get(0).get("airlineCode"));
        assertEquals("V2", byIp.get(0).get("viproomId"));
    }

    @Test
    public void programsArePushedSynchronisedAndFoundByAirport() throws Exception {
        // The program row keys end with a plain airport code after TAG, which the lookup by
        // airport code below relies on.
        String pek = "P1" + TAG + "PEK";
        String sha = "P2" + TAG + "SHA";
        service.addAdvertProgram(params("rowKey", pek, "airportCode", "PEK" + TAG, "programName", "早间" + TAG));
        service.addAdvertProgram(params("rowKey", sha, "airportCode", "SHA" + TAG, "programName", "晚间" + TAG));
        // One list entry is attached to the PEK program; it is what getProgramListByAirportCode
        // returns later.
        service.addAdvertProgramList(params("rowKey", "L1" + TAG, "programId", pek, "title", "可乐" + TAG));
        assertEquals(2, service.getProgramList(params("airport", "PEK" + TAG + ",SHA" + TAG)).size());
        assertEquals(Arrays.asList("晚间" + TAG), values(service.getProgramList(params("airport", "SHA" + TAG)), "programName"));
        // An airport with no program gives null.
        assertNull(service.getProgramList(params("airport", "无" + TAG)));
        // Both new programs are expected in the not-yet-pushed list.
        assertEquals(2, values(service.getProgramNoPushList(params()), "programName").size());

        // Pushing the SHA program removes it from the not-pushed list and leaves only the PEK one.
        service.updateProgramPush(sha);
        assertEquals(Arrays.asList("早间" + TAG), values(service.getProgramNoPushList(params()), "programName"));
        service.updateProgramInfo(params("programId", pek, "programName", "午间" + TAG));
        // The airport argument is TAG followed by PEK, which appears in the program row key but
        // not in its airportCode. The test expects nothing back before the sync status is set.
        assertNull(service.getProgramListByAirportCode("CA", TAG + "PEK"));
        // After sync status "3" the same lookup returns the program's list entries.
        service.updateProgramSynStatus(pek, "3");
        List<Map<String, String>> entries = service.getProgramListByAirportCode("CA", TAG + "PEK");
        assertEquals("可乐" + TAG, entries.get(0).get("title"));
        // The rename through updateProgramInfo is expected to show in the airport query.
        assertEquals(Arrays.asList("午间" + TAG), values(service.getProgramList(params("airport", "PEK" + TAG)), "programName"));
        service.deleteProgram(pek);
        // Deleting the program is expected to make the lookup return null again.
        assertNull(service.getProgramListByAirportCode("CA", TAG + "PEK"));
    }

    @Test
    public void programListEntriesAreAddedAndOrdered() throws Exception {
        // Both entries share a programId, so getProgramListByProgramId returns them together.
        service.addAdvertProgramList(params("rowKey", "E1" + TAG, "programId", "P" + TAG, "title", "可乐", "frequency", "3"));
        service.addAdvertProgramList(params("rowKey", "E2" + TAG, "programId", "P" + TAG, "title", "咖啡", "frequency", "5"));
        // Only the second entry gets an explicit order.
        service.updateProgramOrder(params("rowKey", "E2" + TAG, "order", "2"));
        List<Map<String, String>> entries = service.getProgramListByProgramId("P" + TAG);
        assertEquals(2, entries.size());
        // The first entry's count is expected to equal the frequency it was added with, "3".
        assertEquals("3", entries.get(0).get("count"));
        assertEquals("2", entries.get(1).get("order"));
        assertNull(service.getProgramListByProgramId("无" + TAG));
    }

    @Test
    public void deviceInfoIsAddedUpdatedAndQueried() throws Exception {
        // Two devices share an airport and state but differ in type, so airport and state together
        // match both.
        service.updateDeviceInfo(params("deviceId", "F1" + TAG, "deviceType", "1", "airportCode", "PEK" + TAG, "state", "1"));
        service.updateDeviceInfo(params("deviceId", "F2" + TAG, "deviceType", "2", "airportCode", "PEK" + TAG, "state", "1"));
        List<Map<String, String>> pek = service.getDeviceInfoByParams(params("airportCode", "PEK" + TAG, "state", "1"));
        assertEquals(2, pek.size());
        // A device added without a connection status is expected to have connectionStatus "2".
        assertEquals("2", pek.get(0).get("connectionStatus"));
        String rowKey = service.getDeviceInfoByParams(params("deviceId", "F1" + TAG, "deviceType", "1")).get(0).get("rowKey");

        // An update by rowKey is expected to merge the new columns into the existing row; the
        // lookup by connectionId below depends on it.
        service.updateDeviceInfo(params("rowKey", rowKey, "connectionId", "C" + TAG, "devName", "屏" + TAG));
        service.updateDeviceConnectionStatus(rowKey, "1");
        List<Map<String, String>> found = service.getDeviceInfoByParams(params("connectionId", "C" + TAG));
        assertEquals("屏" + TAG, found.get(0).get("devName"));
        assertEquals("1", found.get(0).get("connectionStatus"));
        assertEquals(1, found.size());
        // The airport matches, but no device of type 3 exists, so the combined filter gives null.
        assertNull(service.getDeviceInfoByParams(params("airportCode", "PEK" + TAG, "deviceType", "3")));
    }

    @Test
    public void apkPushesAreListedByAirportAndViproom() throws Exception {
        service.addApkPushInfo(params("airportCode", "PEK" + TAG, "viproomId", "V1", "apkUrl", "a.apk"));
        service.addApkPushInfo(params("airportCode", "PEK" + TAG, "viproomId", "V2", "apkUrl", "b.apk"));
        // Without a viproomId the query returns every push for the airport; adding one narrows it
        // to that room.
        assertEquals(2, service.getApkPushList(params("airportCode", "PEK" + TAG)).size());
        List<Map<String, String>> v2 = service.getApkPushList(params("airportCode", "PEK" + TAG, "viproomId", "V2"));
        assertEquals(1, v2.size());
        assertEquals("b.apk", v2.get(0).get("apkUrl"));
        assertNull(service.getApkPushList(params("airportCode", "无" + TAG)));
    }

    @Test
    public void viproomProgramSynchronisationIsRecordedAndListed() throws Exception {
        service.addViproomsProgramSynch("V1", "国航贵宾厅", "CA", "admin", "PEK" + TAG, "P" + TAG);
        service.addViproomsProgramSynch("V2", "东航贵宾厅", "MU", "admin", "PEK" + TAG, "P" + TAG);
        // Empty strings for airline and VIP room act as "any", so both records for the airport and
        // program are returned.
        assertEquals(2, service.getViproomListSynch("", "PEK" + TAG, "P" + TAG, "").size());
        List<?> v2 = service.getViproomListSynch("MU", "PEK" + TAG, "P" + TAG, "V2");
        assertEquals(1, v2.size());
        assertEquals("东航贵宾厅", ((Map<?, ?>) v2.get(0)).get("viproom"));
        // An unknown program gives null.
        assertNull(service.getViproomListSynch("", "PEK" + TAG, "无" + TAG, ""));
    }

    @Test
    public void programDevicePublishInfoIsRecordedAndListed() throws Exception {
        service.addOrUpdateProgramDevicePublishInfo(params("programId", "P" + TAG, "deviceId", "D1", "publishTime", "2017-01-01 08:00:00"));
        service.addOrUpdateProgramDevicePublishInfo(params("programId", "P" + TAG, "deviceId", "D2", "publishTime", "2017-01-01 09:00:00"));
        // Two devices are recorded for the same program; a deviceId narrows the query to one
        // record.
        assertEquals(2, service.getProgramDevicePublishInfo(params("programId", "P" + TAG)).size());
        List<Map<String, String>> d2 = service.getProgramDevicePublishInfo(params("programId", "P" + TAG, "deviceId", "D2"));
        assertEquals("2017-01-01 09:00:00", d2.get(0).get("publishTime"));
        assertEquals(1, d2.size());
        assertNull(service.getProgramDevicePublishInfo(params("programId", "无" + TAG)));
    }
}
