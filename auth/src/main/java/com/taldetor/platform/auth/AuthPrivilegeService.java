package com.taldetor.platform.auth;

import java.util.List;
import java.util.Map;

/**
 * Privilege lookups return rows as maps of string to string. Writes take maps with object values
 * and return an int, while addRolePrivilege returns a boolean. roleId and privilegeId arguments
 * are strings, not numeric keys.
 */
public interface AuthPrivilegeService {

	/**
	 * 获取系统所有的权限列表
	 * @return
	 */
	List<Map<String,String>> getAllPrivilegeList();

	/**
	 * 获取特定权限信息
	 * @param privilege
	 * @return
	 */
	List<Map<String, String>> getPrivilegeList(String privilege);
	
	/**
     * 按名称查找权限
     * @param name
     * @return
     */
    List<Map<String,String>> getPrivilegeListByName(String name);
    
	/**
	 * 获取特定角色拥有的权限信息
	 * @param roleId
	 * @return
	 */
	List<Map<String, String>> getOwnedPrivilegeList(String roleId);
	
	//为特定角色增加权限
    boolean addRolePrivilege(String roleId, String roleName, String privilegeId, String privilegeName);

	/**
	 * 获取特定权限信息
	 * @param privilegeKey
	 * @return
	 */
	Map<String, String> getPrivilegeByRowKey(String privilegeKey);

	/**
	 * 新增权限
	 * @param privilege
	 * @return
	 */
	int addPrivilege(Map<String,Object> privilege);

	/**
	 * 修改权限
	 * @param privilege
	 * @return
	 */
	int updatePrivilege(Map<String,Object> privilege);

	/**
	 * 删除权限
	 * @param privilegeKey
	 * @return
	 */
	int deletePrivilege(String privilegeKey);

	//获取权限下配置的菜单信息
    List<String> getMenuListByPrivilege(String privilegeId);
	
}
