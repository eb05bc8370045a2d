/*
 * Holds the base addresses that the request builders share; getUrl forms each endpoint address by
 * appending a relative path.
 */
package com.zenreren.homeriders.presenter;

public class BaseApi {
    /**
     * 外网地址
     */
    public static String OUTER_BASE_URL = "https://203.0.113.10:8979";
    /**
     * 内网地址
     */
    private static String IN_BASE_URL = "http://192.168.1.6:8988";
    /**
     * 基础的图片路径
     */
    public static String IMAGE_URL="http://images.example/image/";

    /**
     * 根据relativeUrl 获取完整的url
     */
    public static String getUrl(String relativeUrl) {
        // No slash is added here, so each relative path must begin with one.
        return OUTER_BASE_URL + relativeUrl;
    }


}
