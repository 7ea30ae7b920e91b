package com.taldetor.platform.auth;

import java.util.List;
import java.util.Map;

public interface AuthMenuService {
	
	//查找ParentId为特定值的菜单：
	//如，ParentId=0,则说明其为一级菜单；ParentId=id,则说明其为id值的二级菜单
	List<Map<String,String>> getMenuListByParentId(String parentId);
	
	
	//查询特定角色的菜单权限
	List<Map<String,String>> getMenuListByRole(String roleId);
	
	
	//为特定角色增加菜单
	boolean addRoleMenu(String roleId, String roleName, String menuId, String menuName);
	
	//获取特定菜单信息
	Map<String,String> getMenuByKey(String menuId);
	
	//增加新菜单
	int addMenu(Map<String,Object> map);
	
	//编辑菜单
	int updateMenu(Map<String,Object> map);
	
	//删除菜单
	int deleteMenu(String key);
	
	//按名称查找菜单
	List<Map<String,String>> getMenuByName(String name);
	
	//删除特定角色的菜单权限
    int deleteRoleMenu(String key);
	
}
