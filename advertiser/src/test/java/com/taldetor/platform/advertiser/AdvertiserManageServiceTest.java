/*
 * Runs the advertiser service end to end over a direct Dubbo reference, after starting a
 * standalone HBase stub and the Spring container. It also checks HbaseUtil directly: writing
 * airport rows for the airport queries, and checking how storage errors and row-key filter lists
 * behave. TAG marks this run's rows so counts and lists can be compared in a shared, reused HBase.
 */
package com.taldetor.platform.advertiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.container.spring.SpringContainer;
import com.taldetor.platform.base.hbase.FamilyData;
import com.taldetor.platform.base.hbase.HbaseUtil;
import com.taldetor.platform.stubs.hbase.HbaseStandalone;

import java.util.ArrayList;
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
 * 广告主服务：像 ServerMain 一样启动，经 dubbo://127.0.0.1:20884 调用
 */
public class AdvertiserManageServiceTest {

    /**
     * A base-36 form of the start time, such as "10" for 36 ms, shared by every test in this
     * class.
     */
    private static final String TAG = Long.toString(System.currentTimeMillis(), 36);

    private static AdvertiserManageService service;

    /**
     * Storage must be up before the container exports the service, and the service before the
     * client reference connects to it.
     */
    @BeforeClass
    public static void start() throws Exception {
        HbaseStandalone.start();
        new SpringContainer().start();
        ReferenceConfig<AdvertiserManageService> reference = new ReferenceConfig<AdvertiserManageService>();
        reference.setApplication(new ApplicationConfig("advertiser-test"));
        reference.setInterface(AdvertiserManageService.class);
        // A direct URL with no registry: the port must match this service's exported port.
        reference.setUrl("dubbo://127.0.0.1:20884");
        reference.setTimeout(30000);
        service = reference.get();
    }

    /**
     * Pairs become map entries; an odd number of arguments throws ArrayIndexOutOfBoundsException,
     * and a later duplicate key replaces the earlier value.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    @Test
    public void advertisersAreAddedListedCountedUpdatedAndDeleted() throws Exception {
        // The total is taken first because other runs may have left advertisers in the table; only
        // the difference is asserted.
        long before = service.getAdvertiserCount(params());
        // A result of "1" marks success. This advertiser has no rowKey, so one is generated for
        // it.
        assertEquals("1", service.addOrUpdateAdvertiser(params("advertiserName", TAG + "可口可乐", "startDate", "2017-01-01")).get("result"));
        // With a rowKey supplied, the advertiser is stored under that key.
        service.addOrUpdateAdvertiser(params("rowKey", "Z" + TAG, "advertiserName", TAG + "百事"));
        assertEquals(before + 2, service.getAdvertiserCount(params()));
        assertEquals(1, service.getAdvertiserCount(params("advertiserName", TAG + "百事")));
        // Both names start with TAG, and the test expects a name filter of TAG alone to match
        // both, so the filter matches part of the name.
        assertEquals(2, service.getAdvertiserCount(params("advertiserName", TAG)));

        // The page size is passed as an Integer here, not a String, and the test expects it to be
        // accepted.
        assertEquals(2, values(service.getAdvertiser(params("pageSize", 100)), "advertiserName").size());
        List<Map<String, String>> both = service.getAdvertiser(params("advertiserName", TAG));
        assertEquals(2, both.size());
        String firstKey = both.get(0).get("rowKey");
        // The generated key is expected to sort before "Z" plus TAG, so the first added advertiser
        // comes first.
        assertEquals(TAG + "可口可乐", both.get(0).get("advertiserName"));
        assertEquals("2017-01-01", service.getAdvertiserById(firstKey).get("startDate"));

        List<Map<String, String>> page = service.getAdvertiser(params("advertiserName", TAG, "pageSize", 1));
        // A page size of 1 gives the page row plus a trailing element that holds the paging keys.
        assertEquals(2, page.size());
        // preRowKey is the first row of this page and nexRowKey is where the next page starts;
        // passing it back as startRowKey yields the second advertiser.
        assertEquals(firstKey, page.get(1).get("preRowKey"));
        assertEquals("Z" + TAG, page.get(1).get("nexRowKey"));
        List<Map<String, String>> next = service.getAdvertiser(params("advertiserName", TAG, "pageSize", 1, "startRowKey", "Z" + TAG));
        assertEquals(1, next.size());
        assertEquals(TAG + "百事", next.get(0).get("advertiserName"));

        service.addOrUpdateAdvertiser(params("rowKey", "Z" + TAG, "advertiserName", TAG + "百事可乐", "remark", "改"));
        assertEquals(TAG + "百事可乐", service.getAdvertiserById("Z" + TAG).get("advertiserName"));
        assertEquals("1", service.deleteAdvertiser("Z" + TAG).get("result"));
        // A deleted advertiser is expected to read back as a map without its name, not as null.
        assertNull(service.getAdvertiserById("Z" + TAG).get("advertiserName"));
        assertEquals(1, service.getAdvertiser(params("advertiserName", TAG)).size());
        assertNull(service.getAdvertiser(params("advertiserName", "没有" + TAG)));
    }

    /**
     * 本次运行写入的行在该列的值（复用的HBase里可能还有别的行）
     */
    private static List<String> values(List<Map<String, String>> rows, String column) {
        List<String> values = new ArrayList<String>();
        // There is no null check, so an empty match reaching here would throw
        // NullPointerException; the calls that use it all expect rows.
        for (Map<String, String> row : rows) {
            if (String.valueOf(row.get(column)).contains(TAG)) {
                values.add(row.get(column));
            }
        }
        return values;
    }

    @Test
    public void airportsAreListedByAirlineAndByAirportCodes() throws Exception {
        // Each airport code is paired with one airline code; the rows are written straight to
        // HBase under the "basic" family.
        String[][] airports = {{"PEK", "CA"}, {"SHA", "MU"}, {"CAN", "CZ"}};
        for (String[] airport : airports) {
            FamilyData data = new FamilyData();
            data.setRowkey(airport[0] + TAG);
            data.setFamily("basic");
            data.setColumns(params("airportCode", airport[0] + TAG, "airlineCode", airport[1] + TAG));
            HbaseUtil.addOneFamilyData("zkkj_airport", data);
        }
        // The org filter is expected to pick airports by airline code.
        assertEquals("[SHA" + TAG + "]", values(service.getAirportList(params("org", "MU" + TAG)), "airportCode").toString());
        // The result is expected in row-key order, CAN before PEK, whatever order the airport list
        // is given in.
        assertEquals("[CAN" + TAG + ", PEK" + TAG + "]", values(service.getAirportList(params("airport", "PEK" + TAG + ",CAN" + TAG)), "airportCode").toString());
        // Both filters apply together: CA operates only PEK, so asking for CA at SHA gives
        // nothing.
        assertTrue(values(service.getAirportList(params("org", "CA" + TAG, "airport", "SHA" + TAG)), "airportCode").isEmpty());
    }

    /**
     * HbaseUtil：存储出错时异常交给调用者；只含行键过滤器的过滤器列表也照样过滤
     */
    @Test
    public void storageErrorsReachTheCallerAndRowKeyFiltersAreApplied() throws Exception {
        // Creating a table that already exists is expected to throw TableExistsException to the
        // caller.
        assertThrows(TableExistsException.class, () -> HbaseUtil.creatTable("zkkj_advertiser", new String[] {"basic"}));
        // Writes and reads on a missing table are expected to throw TableNotFoundException.
        assertThrows(TableNotFoundException.class, () -> HbaseUtil.addCellData("zkkj_none" + TAG, "r", "basic", "c", "v"));
        assertThrows(TableNotFoundException.class, () -> HbaseUtil.getOneRow("zkkj_none" + TAG, "r"));

        service.addOrUpdateAdvertiser(params("rowKey", "F" + TAG, "advertiserName", "前缀"));
        service.addOrUpdateAdvertiser(params("rowKey", "G" + TAG, "advertiserName", "别的"));
        // FilterList defaults to requiring every filter to pass; with only the prefix filter
        // inside, only the row whose key starts with F plus TAG may come back.
        List<Map<String, String>> found = HbaseUtil.scanAllRowsByFilters("zkkj_advertiser", new FilterList(new PrefixFilter(Bytes.toBytes("F" + TAG))));
        assertEquals(1, found.size());
        assertEquals("F" + TAG, found.get(0).get("rowKey"));
    }
}
