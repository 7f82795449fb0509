package com.galdarix.uhome.net.connection.source;

import com.galdarix.uhome.net.connection.packet.Packet;

/**
 * Receives what ConnectionManager reads from the server and hears when the connection fails.
 */
public interface PacketSource {

    void onReceive(Packet packet);

    void onConnectError(String message);
}
