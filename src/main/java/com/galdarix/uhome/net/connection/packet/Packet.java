package com.galdarix.uhome.net.connection.packet;

/**
 * One JSON text as bytes, as sent to or received from the local server.
 */
public class Packet {

    protected byte[] data;

    public Packet() {
    }

    public Packet(byte[] data) {
        this.data = data;
    }

    public byte[] getBody() {
        return data;
    }
}
