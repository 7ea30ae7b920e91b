package com.taldetor.platform.importinfo;

import java.util.List;
import java.util.Map;

/**
 * Each table row is passed as a map with string keys. Uploads accept values of any type, but
 * queries return rows whose values are typed as strings, so callers must convert other types
 * themselves. Every upload reports success as a boolean and may also throw, so callers must handle
 * a false result and an exception separately. Query methods take their filter conditions as a map;
 * getOneFlightInfoByKey returns one row for a flight number.
 */
public interface ImportFlightInfoService {

    /**
     * 上传飞机动态表
     * @param flightList 航班列表
     * @return  是否成功
     * @throws Exception 异常
     */
    boolean upLoadFlightPlan(List<Map<String, Object>> flightList) throws Exception;

    /**
     * 上传航司表
     * @param airlineList 航公司列表
     * @return  是否成功
     * @throws Exception 异常
     */
    boolean upLoadAirlinePlan(List<Map<String, Object>> airlineList) throws Exception;

    /**
     * 上传贵宾厅
     * @param viproomList 贵宾厅列表
     * @return  是否成功
     * @throws Exception 异常
     */
    boolean upLoadViproomPlan(List<Map<String, Object>> viproomList) throws Exception;

    /**
     * 根据key获取唯一航班动态表数据
     * @param flightNo 航班号key
     * @return  航班动态表Map
     * @throws Exception 异常
     */
    Map<String, String> getOneFlightInfoByKey(String flightNo) throws Exception;

    /**
     * 获取航班动态表
     * @param map 查询条件
     * @return 航班动态表列表
     * @throws Exception 异常
     */
    List<Map<String, String>> getFlightInfoList(Map<String, Object> map) throws Exception;

    /**
     *  获取航班登机口表
     * @param map 查询条件
     * @return 航班登机口表列表
     * @throws Exception 异常
     */
    List<Map<String, String>> getGateInfoList(Map<String, Object> map) throws Exception;

    /**
     * 获取贵宾表
     * @param map 查询条件
     * @return 贵宾表列表
     * @throws Exception 异常
     */
    List<Map<String,String>> getVipInfoList(Map<String,Object>  map) throws Exception;

    /**
     * 查询贵宾厅信息
     * @param map 查询条件
     * @return 贵宾厅信息的列表
     * @throws Exception 异常
     */
    List<Map<String ,String >> getViproomInfoList(Map<String ,Object> map) throws Exception;

    /**
     * 获取机场表
     * @param map 查询条件
     * @return 机场表列表
     * @throws Exception 异常
     */
    List<Map<String ,String>> getAirportInfoList(Map<String ,Object> map) throws Exception;

    /**
     * 查询航司列表
     * @param map 查询条件
     * @return 航司表列表
     * @throws Exception 异常
     */
    List<Map<String ,String >> getAirlineInfoList(Map<String,Object> map) throws Exception;

    /**
     * 上传登机口表
     * @param gateList 登机口列表
     * @return 是否成功
     * @throws Exception 异常
     */
    boolean upLoadBoardingGate(List<Map<String ,Object>> gateList) throws Exception;

    /**
     * 上传机场表
     * @param airport  机场列表
     * @return 是否成功
     * @throws Exception 异常
     */
    boolean upLoadAirport(List<Map<String,Object>> airport) throws Exception;

    /**
     * 上传贵宾表
     * @param vipTraveller 贵宾列表
     * @return 是否成功
     * @throws Exception 异常
     */
    boolean upLoadVipTraveller(List<Map<String,Object>> vipTraveller) throws Exception;
}
