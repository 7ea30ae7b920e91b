/*
 * Declares the device-management operations: device create, update and delete by row key, paged
 * listing with a separate count, and lookups by deviceId, name or IP. It also declares reference
 * queries for airports, airlines and VIP rooms. Results are string-to-string maps or lists of
 * them, and every method declares throws Exception.
 */
package com.taldetor.platform.device;

import java.util.List;
import java.util.Map;

/**
 * 设备Service
 */
public interface DeviceManageService {
	//查询设备信息表
	public List<Map<String,String>> getDevice(Map<String,Object> map) throws Exception;

	/**
	 * This has the same parameter and result types as getDevice. Which query each method runs is
	 * decided by the implementing class.
	 */
	public List<Map<String,String>> getDeviceByList(Map<String,Object> map) throws Exception;

	//添加设备信息
	public void addDevice(Map<String,Object> map)throws Exception;
	
	//修改设备信息
	public void updateDevice(Map<String,Object> map)throws Exception;
	
	//删除设备信息
	public void deleteDevice(String rowKey) throws Exception;

	/**
	 * 获取设备信息列表及分页条数
	 * @param map
	 * @return
	 */
	public List<Map<String, String>> getDeviceList(Map<String, Object> map) throws Exception;

	/**
	 * This takes a raw Map, not the Map<String,Object> used by getDeviceList, and returns a count
	 * rather than rows.
	 */
	public int getDeviceListCount(Map map) throws Exception;

	/*
	 * 新增或编辑设备信息
	 */
	public Map<String,Object> addOrEditDevice(Map<String,Object> map) throws Exception;

	/*
	 * 获取设备信息详情
	 */
	public Map<String, String> getOneRow(String rowkey)throws Exception;

	/*
	 * 根据deviceId获取设备信息详情（deviceId不重复，可用于判断是否重复）
	 */
	public List<Map<String, String>> getOneRowByDeviceId(String deviceId)throws Exception;

	/*
	 * 根据设备Name获取设备信息详情（设备名称不重复，可用于判断是否重复）
	 */
	public List<Map<String, String>> getOneRowByDevName(String deviceName)throws Exception;

	/*
	 * 根据设备IP获取设备信息详情（设备IP不重复，可用于判断是否重复）
	 */
	public List<Map<String, String>> getOneRowByDevIP(String devIP,String airportCode,String viproomId)throws Exception;
	
	/*
	 * 根据机场code获取机场信息详情（不重复，可用于判断是否重复）
	 */
	public List<Map<String, String>> getAriportByName(Map map) throws Exception;
	
	/*
	 * 根据航空公司code获取航空公司信息详情（不重复，可用于判断是否重复）
	 */
	public List<Map<String, String>> getAirlineByName(String airlineCode) throws Exception;
	
	/*
	 * 获取vip信息详情（不重复，可用于判断是否重复）
	 */
	public List<Map<String, String>> getViproomByName() throws Exception;

	/*
	 * 获取vip信息详情（不重复，可用于判断是否重复）
	 */
	public List<Map<String, String>> getViproomById(Map map) throws Exception;

	/*
	 * 获取机场信息详情
	 */
	public List<Map<String, String>> getAirportByAirlineCode(String airlineCode) throws Exception;
	
	/*
	 * 获取贵宾厅信息详情
	 */
	public List<Map<String, String>> getViproomByAirportCode(String airportCode) throws Exception;
	
	/**
	 * 根据设备标识码获取设备信息 测试页面需要
	 */
	public List<Map<String, String>> getOneDeviceByDeviceId1(String deviceId) throws Exception;
	
	// 查询设备列表信息
	public List<Map<String, String>> getDeviceInfoByParams(Map map) throws Exception;
	

	// 修改数字巡更状态
	public Map updateDeviceExaminePass(String patrolId) throws Exception;
}
