/*
 * Transport that forwards each call to the ConnectionManager singleton obtained at construction,
 * dropping a null packet with a warning.
 */
package com.galdarix.uhome.usdk.transport;

import com.galdarix.uhome.net.connection.ConnectionManager;
import com.galdarix.uhome.net.connection.packet.PendingReply;
import com.galdarix.uhome.net.connection.source.PacketSource;
import com.galdarix.uhome.usdk.support.Logger;

public class SocketTransport implements Transport {

    private ConnectionManager connection;

    public SocketTransport() {
        connection = ConnectionManager.getInstance();

    }

    @Override
    public boolean sendToAddress(String address, PacketSource source) {
        // Passes the fixed value 56907 to sendTo along with the address and source, and returns
        // its outcome.
        return connection.sendTo(address, 56907, source);
    }

    @Override
    public void sendPacket(PendingReply packet) {
        if (packet == null) {
            Logger.warn("packet is null, so give up send!");
            return;
        }

        connection.sendPacket(packet);

    }
    @Override
    public void reset(){
        connection.reset();
    }


    @Override
    public void sendMessage(String msg) {
        connection.sendMessage(msg);
    }


}
