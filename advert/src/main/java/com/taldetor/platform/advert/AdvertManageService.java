/*
 * Declares the advert service contract: advert CRUD and review, programs and their push, sync and
 * ordering, device info and connection status, APK pushes, and room program sync. Implementations
 * are not shown. Inputs and results are plain or raw maps and lists rather than typed objects.
 * Every method declares `throws Exception`, so callers must catch or rethrow it.
 */
package com.taldetor.platform.advert;

import java.util.List;
import java.util.Map;

public interface AdvertManageService {
	/**
	 * Filters arrive as a string-to-string map, and each result row is a string-to-string map.
	 */
	List<Map<String, String>> getAdvert(Map<String, String> queryParam) throws Exception;
	Map<String,Object> addOrUpdateAdvert(Map<String, Object> params) throws Exception;
	Map<String,Object> deleteAdvert(String advertId) throws Exception;
	/**
	 * Raw `Map` returns, here and below, carry no key or value types, so callers need unchecked
	 * casts.
	 */
	Map getAdvertById(String advertId) throws Exception;
	Map updateAdvertExaminePass(String advertId) throws Exception;
	Map updateAdvertExamineUnPass(String advertId) throws Exception;
	Map addAvertPlayLog(Map params) throws Exception;
	List<Map<String, String>> getProgramList(Map params) throws Exception;
	List<Map<String, String>> getAdvertToBePublishList(Map params) throws Exception;
	List<Map<String, String>> getProgramNoPushList(Map params) throws Exception;
	Map updateProgramPush(String programId) throws Exception;
	Map addAdvertProgram(Map<String,String> params) throws Exception;
	Map<String,Object> deleteProgram(String programId) throws Exception;
	Map addAdvertProgramList(Map<String,String> params) throws Exception;
	Map updateAdvertPublish(String advertId) throws Exception;
	List<Map<String, String>> getAdvertAirportListInfo(String advertId) throws Exception;
	List<Map<String, String>> getDeviceInfoByParams(Map params) throws Exception;
	void updateDeviceInfo(Map params) throws Exception;
	/**
	 * The device is addressed by `rowKey`, and the signature puts no limits on the
	 * `connectionStatus` values.
	 */
	void updateDeviceConnectionStatus(String rowKey, String connectionStatus) throws Exception;
	Map updateProgramSynStatus(String programId, String synStatus) throws Exception;
	List<Map<String, String>> getProgramListByProgramId(String programId) throws Exception;
	List<Map<String, String>> getProgramListByAirportCode(String airlineCode, String airportCode) throws Exception;
	Map addApkPushInfo(Map params) throws Exception;
	List<Map<String, String>> getApkPushList(Map params) throws Exception;
	/**
	 * All four keys are strings, so swapped arguments still compile.
	 */
	List getViproomListSynch(String airlineCode, String airportCode, String programId, String viproomId) throws Exception;
	void addViproomsProgramSynch(String roomId, String viproomName, String airlineCode, String account, String airportCode, String programId) throws Exception;
	Map updateProgramInfo(Map params) throws Exception;
	List<Map<String, String>> getProgramDevicePublishInfo(Map params) throws Exception;
	
	void addOrUpdateProgramDevicePublishInfo(Map params) throws Exception;
	
	void updateProgramOrder(Map params) throws Exception;
}
