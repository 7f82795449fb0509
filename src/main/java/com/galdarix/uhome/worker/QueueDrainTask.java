/*
 * Drains a PacketQueue on whichever thread calls it, taking packets one by one and handing each
 * back to the queue to process.
 */
package com.galdarix.uhome.worker;

import com.galdarix.uhome.engine.core.PacketQueue;
import com.galdarix.uhome.net.connection.packet.Packet;

import java.util.concurrent.Callable;

public class QueueDrainTask implements Callable {

    private PacketQueue queue;

    public QueueDrainTask(PacketQueue queue) {
        this.queue = queue;
    }

    @Override
    public Object call() {

        while (true) {
            Packet packet = queue.take();
            // A null from take is the only way out of the loop, and call then returns null.
            if (packet == null) {
                break;
            }
            queue.process(packet);
        }

        return null;
    }
}
