package com.galdarix.uhome.usdk.model;

/**
 * 连接设备请求信息
 */
public class ConnectionInfo {

    /**
     * 设备ID
     */
    public String deviceId;

    /**
     *  端口
     */
    public int port;

    /**
     * 设备token
     */
    public String token;

    /**
     * 设备ip
     */
    public String host;
    
    /**
     * device  version
     */
    public String version;

}
