package com.galdarix.uhome.usdk.model;

/**
 * 连接设备请求信息
 */
public class ConnectionInfo {

    /**
     * 手机MAC地址
     */
    public String clientMac;

    /**
     *  网络类型
     */
    public int netType;

    /**
     * 手机系统版本
     */
    public String clientPlatform;

    /**
     * 当前Wi-Fi的SSID
     */
    public String apSid;
    
    /**
     * 手机型号
     */
    public String clientModel;

}
