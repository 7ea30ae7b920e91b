package com.taldetor.platform.auth;

import java.util.List;
import java.util.Map;

public interface AuthRoleService {

	/**
	 * 获取系统所有的角色列表（不带分页）
	 * @return
	 */
	List<Map<String,String>> getAllRoleList();
	
	/**
	 * 获取角色信息
	 * @param role
	 * @return
	 */
	List<Map<String, String>> getRoleList(String role);

	/**
	 * 获取特定用户下的角色信息
	 * @param userId
	 * @return
	 */
	List<Map<String, String>> getOwnedRoleList(String userId);

	/**
	 * 获取特定角色信息
	 * @param rowKey
	 * @return
	 */
	Map<String, String> getOneRole(String rowKey);

	/**
	 * 新增角色
	 * @param role
	 * @return
	 */
	int addRole(Map<String,Object> role);

	/**
	 * 修改角色
	 * @param role
	 * @return
	 */
	int updateRole(Map<String,Object> role);

	/**
	 * 删除角色
	 * @param roleKey
	 * @return
	 */
	int deleteRole(String roleKey);

	
	//添加用户角色关系
    boolean addUserRole(String userId, String userName, String roleId, String roleName);
	
}
