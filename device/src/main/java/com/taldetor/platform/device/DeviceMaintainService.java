package com.taldetor.platform.device;

import java.util.List;
import java.util.Map;

/**
 * 设备保障Service
 */
public interface DeviceMaintainService {
	//查询维护设备信息表
	public List<Map<String,String>> getDeviceMaintainList(Map<String,Object> map) throws Exception;
	
	//添加维护设备信息
	public void addDeviceMaintain(Map<String,Object> map)throws Exception;
	
	//修改维护设备信息
	public void updateDeviceMaintain(Map<String,Object> map)throws Exception;
	
	//删除维护设备信息
	public void deleteDeviceMaintain(String rowKey) throws Exception;
	
	//根据RowKey获取一行维护设备信息
	public Map<String, String> getOneRow(String rowKey) throws Exception;
	
}
