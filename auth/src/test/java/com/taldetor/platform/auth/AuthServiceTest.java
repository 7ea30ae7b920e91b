/*
 * Runs the menu, privilege and role services end to end, all exported by one container on one
 * port. Each gets its own Dubbo reference created by reference(). Tests add rows tagged with TAG,
 * then check lookups, updates and deletions. Expected failures show up as 0 counts, false, empty
 * results or null values instead of exceptions. Privileges are looked up against menus by matching
 * URL patterns to menu URLs.
 */
package com.taldetor.platform.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.container.spring.SpringContainer;
import com.taldetor.platform.base.common.MD5Util;
import com.taldetor.platform.stubs.hbase.HbaseStandalone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 权限服务（菜单、权限、角色）：像 ServerMain 一样启动，经 dubbo://127.0.0.1:20885 调用
 */
public class AuthServiceTest {

    /**
     * A base-36 form of the start time, such as "10" for 36 ms, that makes names from this run
     * unique in a reused HBase.
     */
    private static final String TAG = Long.toString(System.currentTimeMillis(), 36);

    private static AuthMenuService menus;

    private static AuthPrivilegeService privileges;

    private static AuthRoleService roles;

    /**
     * The HBase stub must be up before the container starts the services, and they must be
     * exported before any reference connects.
     */
    @BeforeClass
    public static void start() throws Exception {
        HbaseStandalone.start();
        new SpringContainer().start();
        menus = reference(AuthMenuService.class);
        privileges = reference(AuthPrivilegeService.class);
        roles = reference(AuthRoleService.class);
    }

    /**
     * Every reference uses the same application name and direct URL; only the interface differs,
     * because all three services share port 20885.
     */
    private static <T> T reference(Class<T> type) {
        ReferenceConfig<T> reference = new ReferenceConfig<T>();
        reference.setApplication(new ApplicationConfig("auth-test"));
        reference.setInterface(type);
        reference.setUrl("dubbo://127.0.0.1:20885");
        reference.setTimeout(30000);
        return reference.get();
    }

    /**
     * Pairs become map entries; an odd number of arguments throws ArrayIndexOutOfBoundsException,
     * and a later duplicate key wins.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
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

    /**
     * Takes the id of the first menu with that name; the tagged names keep this unique, and an
     * unknown name fails at get(0).
     */
    private static String menuId(String name) {
        return menus.getMenuByName(name).get(0).get("menuId");
    }

    @Test
    public void menusAreAddedNestedUpdatedAndDeleted() throws Exception {
        // addMenu is expected to return 1 on success and 0 when the name is missing.
        assertEquals(1, menus.addMenu(params("name", "广告" + TAG, "menuUrl", "/advert")));
        String topId = menuId("广告" + TAG);
        // A menu added without a parentId is expected to get parentId "0".
        assertEquals("0", menus.getMenuByKey(topId).get("parentId"));
        assertEquals(1, menus.addMenu(params("name", "广告列表" + TAG, "menuUrl", "/advert/list", "parentId", topId, "level", "1")));
        List<Map<String, String>> children = menus.getMenuListByParentId(topId);
        assertEquals(Arrays.asList("广告列表" + TAG), values(children, "name"));
        String childId = children.get(0).get("menuId");

        // Only the name is changed, and the test expects menuUrl to be kept, so updates merge.
        assertEquals(1, menus.updateMenu(params("menuId", childId, "name", "广告管理" + TAG)));
        assertEquals("广告管理" + TAG, menus.getMenuByKey(childId).get("name"));
        assertEquals("/advert/list", menus.getMenuByKey(childId).get("menuUrl"));
        assertEquals(1, menus.deleteMenu(childId));
        assertTrue(menus.getMenuListByParentId(topId).isEmpty());
        // The failure cases return 0 or empty results rather than throwing: no name on add, no
        // menuId on update, a blank key on lookup.
        assertEquals(0, menus.addMenu(params("menuUrl", "/none")));
        assertEquals(0, menus.updateMenu(params("name", "无键")));
        assertTrue(menus.getMenuByKey("").isEmpty());
    }

    @Test
    public void roleMenusAreAddedListedAndDeleted() throws Exception {
        assertTrue(menus.addRoleMenu("R" + TAG, "管理员", "M1", "广告"));
        assertTrue(menus.addRoleMenu("R" + TAG, "管理员", "M2", "设备"));
        assertEquals(2, menus.getMenuListByRole("R" + TAG).size());
        // The role-menu key is the role id followed by the menu id; here R plus TAG plus M1.
        assertEquals(1, menus.deleteRoleMenu("R" + TAG + "M1"));
        assertEquals("M2", menus.getMenuListByRole("R" + TAG).get(0).get("menuId"));
        assertEquals(1, menus.getMenuListByRole("R" + TAG).size());
        // An empty role name is expected to make addRoleMenu fail with false.
        assertFalse(menus.addRoleMenu("R" + TAG, "", "M3", "用户"));
        // Blank keys give empty results or 0 rather than errors.
        assertTrue(menus.getMenuListByRole(" ").isEmpty());
        assertEquals(0, menus.deleteRoleMenu(""));
    }

    @Test
    public void privilegesAreKeptAndTiedToMenusByUrlPattern() throws Exception {
        menus.addMenu(params("name", "广告菜单" + TAG, "menuUrl", "/advert" + TAG + "/list"));
        menus.addMenu(params("name", "设备菜单" + TAG, "menuUrl", "/device" + TAG + "/list"));
        // This pattern starts with ^ and the path of the advert menu above, so the test expects it
        // to select that menu's URL.
        assertEquals(1, privileges.addPrivilege(params("name", "广告权限" + TAG, "urlPattern", "^/advert" + TAG + "/")));
        // This privilege has no urlPattern, so no menu is linked to it until it is updated.
        assertEquals(1, privileges.addPrivilege(params("name", "设备权限" + TAG)));
        String advertKey = privileges.getPrivilegeListByName("广告权限" + TAG).get(0).get("rowKey");
        String deviceKey = privileges.getPrivilegeListByName("设备权限" + TAG).get(0).get("rowKey");
        assertEquals("^/advert" + TAG + "/", privileges.getPrivilegeByRowKey(advertKey).get("urlPattern"));
        // getPrivilegeList takes the MD5 of the name, the 32-character lowercase hex from MD5Util,
        // not the name itself.
        assertEquals(Arrays.asList("广告权限" + TAG), values(privileges.getPrivilegeList(MD5Util.string2MD5("广告权限" + TAG)), "name"));
        assertEquals(2, values(privileges.getAllPrivilegeList(), "name").size());
        // An empty name is expected to match every privilege, so both of this run's privileges
        // appear.
        assertEquals(2, values(privileges.getPrivilegeListByName(""), "name").size());

        assertEquals(Arrays.asList(menuId("广告菜单" + TAG)), privileges.getMenuListByPrivilege(advertKey));
        assertTrue(privileges.getMenuListByPrivilege(deviceKey).isEmpty());
        assertTrue(privileges.getMenuListByPrivilege("").isEmpty());
        // Adding a pattern to the device privilege ties it to the device menu, so the links depend
        // on the stored pattern and not on anything fixed at creation.
        assertEquals(1, privileges.updatePrivilege(params("rowKey", deviceKey, "name", "设备权限" + TAG, "urlPattern", "^/device" + TAG)));
        assertEquals(Arrays.asList(menuId("设备菜单" + TAG)), privileges.getMenuListByPrivilege(deviceKey));

        assertEquals(1, privileges.deletePrivilege(advertKey));
        assertNull(privileges.getPrivilegeByRowKey(advertKey).get("name"));
        // Deleting with a blank key is expected to return 0.
        assertEquals(0, privileges.deletePrivilege(" "));
    }

    @Test
    public void rolePrivilegesAreAddedAndListed() throws Exception {
        assertTrue(privileges.addRolePrivilege("R" + TAG, "管理员", "P1", "广告权限"));
        assertTrue(privileges.addRolePrivilege("R" + TAG, "管理员", "P2", "设备权限"));
        List<Map<String, String>> owned = privileges.getOwnedPrivilegeList("R" + TAG);
        // The owned privileges are expected in the order added, P1 before P2.
        assertEquals("P1", owned.get(0).get("privilegeId"));
        assertEquals("P2", owned.get(1).get("privilegeId"));
        assertEquals(2, owned.size());
        // A null privilege id is expected to make addRolePrivilege fail with false.
        assertFalse(privileges.addRolePrivilege("R" + TAG, "管理员", null, "用户权限"));
        assertTrue(privileges.getOwnedPrivilegeList("").isEmpty());
    }

    @Test
    public void rolesAreAddedUpdatedAndDeleted() throws Exception {
        assertEquals(1, roles.addRole(params("name", "运营" + TAG)));
        // The second role is given status "0"; the first has none and is expected to default to
        // "1".
        assertEquals(1, roles.addRole(params("name", "运维" + TAG, "status", "0")));
        // Roles, like privileges, are looked up by the MD5 hex of their name.
        String key = roles.getRoleList(MD5Util.string2MD5("运营" + TAG)).get(0).get("rowKey");
        assertEquals("1", roles.getOneRole(key).get("status"));
        assertEquals(2, values(roles.getAllRoleList(), "name").size());

        assertEquals(1, roles.updateRole(params("rowKey", key, "name", "运营部" + TAG)));
        assertEquals("运营部" + TAG, roles.getOneRole(key).get("name"));
        // Updating only the name is expected to keep the existing status.
        assertEquals("1", roles.getOneRole(key).get("status"));
        assertEquals(1, roles.deleteRole(key));
        assertNull(roles.getOneRole(key).get("name"));
        // No rowKey on update and a blank key on delete or lookup both give 0 or an empty map.
        assertEquals(0, roles.updateRole(params("name", "无键")));
        assertEquals(0, roles.deleteRole(""));
        assertTrue(roles.getOneRole(" ").isEmpty());
    }

    @Test
    public void userRolesAreAddedAndListed() throws Exception {
        assertTrue(roles.addUserRole("U" + TAG, "张三", "R1", "运营"));
        assertTrue(roles.addUserRole("U" + TAG, "张三", "R2", "运维"));
        List<Map<String, String>> owned = roles.getOwnedRoleList("U" + TAG);
        assertEquals(2, owned.size());
        // The second role added is expected at index 1, so the owned list keeps insertion order.
        assertEquals("R2", owned.get(1).get("roleId"));
        assertFalse(roles.addUserRole("U" + TAG, "张三", "", "用户"));
        // A null user id gives an empty list rather than an exception.
        assertTrue(roles.getOwnedRoleList(null).isEmpty());
    }
}
