package com.taldetor.platform.auth;

import com.taldetor.platform.base.common.DateUtil;
import com.taldetor.platform.base.common.FilterComparatorType;
import com.taldetor.platform.base.common.MD5Util;
import com.taldetor.platform.base.hbase.FamilyData;
import com.taldetor.platform.base.hbase.HbaseUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.hbase.filter.CompareFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthMenuServiceImpl implements AuthMenuService {
	private static final Logger log = LoggerFactory.getLogger(AuthMenuServiceImpl.class);
	
	//菜单表
	private static final String MENU_TABLE_NAME = "zkkj_auth_menu";
	
	//角色菜单信息表
	private static final String ROLE_MENU_TABLE_NAME = "zkkj_auth_role_menu";
	
	//默认列族
	private static final String DEFAULT_FAMILY = "basic";
	
	//启用状态
	private static final String STATUS_ENABLE = "1";
	
	// 禁用状态
	private static final String STATUS_DISABLE = "0"; 
	
	//默认状态
	private static final String DEFAULT_VALUE = "0";

	@Override
	public List<Map<String, String>> getMenuListByParentId(String parentId) {
		try {
			if (StringUtils.isNotBlank(parentId)){
				return HbaseUtil.getRowsBySingleColumnValueFilter(MENU_TABLE_NAME, DEFAULT_FAMILY, "parentId", CompareFilter.CompareOp.EQUAL, FilterComparatorType.NONE, parentId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Collections.emptyList();
	}

	
	@Override
	public List<Map<String, String>> getMenuListByRole(String roleId) {
		try {
			if (StringUtils.isNotBlank(roleId)){
				return HbaseUtil.getRowsByRowFilter(ROLE_MENU_TABLE_NAME, CompareFilter.CompareOp.EQUAL, FilterComparatorType.BINPRE, roleId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Collections.emptyList();
	}

	@Override
	public boolean addRoleMenu(String roleId, String roleName, String menuId, String menuName) {
		try {
		    if (StringUtils.isBlank(menuId) || StringUtils.isBlank(menuName) || StringUtils.isBlank(roleId)
                    || StringUtils.isBlank(roleName)) {
                return false;
            }
		    FamilyData data = new FamilyData();
		    StringBuilder rowKey = new StringBuilder();
	        rowKey.append(roleId).append(menuId);
	        data.setRowkey(rowKey.toString());
	        data.setFamily(DEFAULT_FAMILY);
	        Map<String,Object> columns = new HashMap<String,Object>();
	        columns.put("roleId", roleId);
	        columns.put("roleName", roleName);
	        columns.put("menuId", menuId);
	        columns.put("menuName", menuName);
	        columns.put("createTime", DateUtil.getUserDate("yyyy-MM-dd HH:mm"));
	        data.setColumns(columns);
	        HbaseUtil.addOneFamilyData(ROLE_MENU_TABLE_NAME, data);
	        return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
    public int deleteRoleMenu(String rowKey) {
        try {
            if (StringUtils.isBlank(rowKey)) {
                return 0;
            }
            HbaseUtil.delRow(ROLE_MENU_TABLE_NAME, rowKey);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

	@Override
	public Map<String, String> getMenuByKey(String menuId) {
		try {
			if (StringUtils.isBlank(menuId)) {
				return Collections.emptyMap();
			}
			return HbaseUtil.getOneRow(MENU_TABLE_NAME, menuId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Collections.emptyMap();
	}

	@Override
	public int addMenu(Map<String, Object> map) {
		try {
			if (map.get("name") == null){
				return 0;
			}
			FamilyData data = new FamilyData();
	        StringBuilder rowKey = new StringBuilder();
	        String name = (String) map.get("name");
	        rowKey.append(MD5Util.string2MD5(name)).append(DateUtil.getUserDate("yyyyMMddHHmmss"));
	        data.setRowkey(rowKey.toString());
	        data.setFamily(DEFAULT_FAMILY);
	        Map<String,Object> columns = new HashMap<String,Object>();
	        columns.put("name", name);
	        columns.put("menuId", rowKey.toString());
	        columns.put("menuUrl", map.get("menuUrl"));
	        if (StringUtils.isBlank((String)map.get("parentId"))){
	        	columns.put("parentId", DEFAULT_VALUE);
	        } else {
	        	columns.put("parentId", map.get("parentId"));
	        }
	        if (map.get("level") == null){
	        	columns.put("level", DEFAULT_VALUE);
	        } else {
	        	columns.put("level", map.get("level"));
	        }
	        if (map.get("index") == null){
	        	columns.put("index", DEFAULT_VALUE);
	        } else {
	        	columns.put("index", map.get("index"));
	        }
	        if (map.get("visible") == null){
	        	columns.put("visible", STATUS_ENABLE);
	        } else {
	        	columns.put("visible", map.get("visible"));
	        }
            columns.put("createTime", DateUtil.getUserDate("yyyy-MM-dd HH:mm"));
    		data.setColumns(columns);
    		HbaseUtil.addOneFamilyData(MENU_TABLE_NAME, data);
            return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public int updateMenu(Map<String, Object> map) {
		try {
			String rowKey = (String) map.get("menuId");
			if(StringUtils.isBlank(rowKey)) {
				return 0;
			}
			FamilyData data = new FamilyData();
			data.setRowkey(rowKey);
			data.setFamily(DEFAULT_FAMILY);
			Map<String,Object> columns = new HashMap<String,Object>();
			if (map.get("name") != null){
				columns.put("name", map.get("name"));
	        } 
			if (map.get("menuUrl") != null){
				columns.put("menuUrl", map.get("menuUrl"));
	        } 
			if (map.get("parentId") != null){
				columns.put("parentId", map.get("parentId"));
}
			if (map.get("level") != null){
				columns.put("level", map.get("level"));
	        }
	        if (map.get("index") != null){
	        	columns.put("index", map.get("index"));
	        }
	        if (map.get("visible") != null){
	        	columns.put("visible", map.get("visible"));
	        }
	        columns.put("updateTime", DateUtil.getUserDate("yyyy-MM-dd HH:mm"));
	        data.setColumns(columns);
			HbaseUtil.addOneFamilyData(MENU_TABLE_NAME, data);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public int deleteMenu(String menuId) {
		try {
		    if (StringUtils.isBlank(menuId)) {
                return 0;
            }
            HbaseUtil.delRow(MENU_TABLE_NAME, menuId);
            return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public List<Map<String, String>> getMenuByName(String name) {
		try {
			if (StringUtils.isNotBlank(name)){
				return HbaseUtil.getRowsBySingleColumnValueFilter(MENU_TABLE_NAME, DEFAULT_FAMILY, "name", CompareFilter.CompareOp.EQUAL, FilterComparatorType.NONE, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Collections.emptyList();
	}
	
	
	public static void main(String[] args) {
        try {
            HbaseUtil.creatTable(MENU_TABLE_NAME, new String[]{DEFAULT_FAMILY});
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
