package com.galdarix.uhome.net.connection.packet;

/**
 * A packet sent to the server; a CommandRecord also waits for its reply.
 */
public class PendingReply extends Packet {
}
