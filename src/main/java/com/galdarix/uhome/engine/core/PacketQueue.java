package com.galdarix.uhome.engine.core;

import com.galdarix.uhome.net.connection.packet.Packet;
import com.galdarix.uhome.net.connection.source.PacketSource;
import com.galdarix.uhome.usdk.support.Logger;
import com.galdarix.uhome.usdk.support.Utils;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Packets read from one connection, handed to its source in arrival order by a QueueDrainTask.
 * take() yields null once the connection has closed and every earlier packet was taken.
 */
public class PacketQueue {

    private static final Packet END = new Packet();
    private LinkedBlockingQueue<Packet> packets = new LinkedBlockingQueue<Packet>();
    private PacketSource source;

    public PacketQueue(PacketSource source) {
        this.source = source;
    }

    public void put(Packet packet) {
        packets.add(packet);
    }

    public void close() {
        packets.add(END);
    }

    public Packet take() {
        try {
            Packet packet = packets.take();
            return packet == END ? null : packet;
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * A failing packet is logged, so the packets after it are still handed on.
     */
    public void process(Packet packet) {
        try {
            source.onReceive(packet);
        } catch (RuntimeException e) {
            Logger.error("process packet catch exception:" + Utils.stackTraceToString(e));
        }
    }
}
