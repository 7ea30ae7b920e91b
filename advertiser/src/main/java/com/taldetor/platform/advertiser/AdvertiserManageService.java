package com.taldetor.platform.advertiser;

import java.util.List;
import java.util.Map;

/**
 * 广告主 service interface.
 */
public interface AdvertiserManageService {


    /**
     * 获取广告主列表
     *
     * @param params
     * @return
     */
    public List<Map<String, String>> getAdvertiser(Map<String, Object> params) throws Exception;

    /**
     * 添加或修改广告主
     *
     * @param params
     * @return
     */
    public Map<String, Object> addOrUpdateAdvertiser(Map<String, Object> params) throws Exception;

    /**
     * 删除广告主
     *
     * @param rowKey
     * @return
     */
    public Map<String, Object> deleteAdvertiser(String rowKey) throws Exception;


    /**
     * 根据航司和机场获取列表
     *
     * @param params
     * @return
     */
    public List<Map<String, String>> getAirportList(Map<String, Object> params) throws Exception;


    /**
     * 根据id查询信息
     *
     * @param rowKey
     * @return
     */
    public Map getAdvertiserById(String rowKey) throws Exception;


    /**
     * Takes a raw Map, unlike the typed maps of the other methods, so callers get no compile-time
     * check on key or value types; the count is a long and failures surface as checked Exception.
     */
    long getAdvertiserCount(Map params)throws Exception;
}
