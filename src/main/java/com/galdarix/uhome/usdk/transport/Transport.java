package com.galdarix.uhome.usdk.transport;

import com.galdarix.uhome.net.connection.packet.PendingReply;
import com.galdarix.uhome.net.connection.source.PacketSource;

/**
 * 数据发送接口定义
 */
public interface Transport {
    /**
     * 向指定地址发送
     *
     * @param address 目标地址
     * @param source  数据源
     */
    boolean sendToAddress(String address, PacketSource source);
    /**
     * 发送指令包
     *
     * @param packet 要发送的数据包
     */
    void sendPacket(PendingReply packet);

    /**
     * SocketTransport forwards this to the shared ConnectionManager, so it affects every user of
     * that connection.
     */
    void reset();


    void sendMessage(String msg);
}
