package com.galdarix.uhome.net.connection;

import com.galdarix.uhome.engine.core.PacketQueue;
import com.galdarix.uhome.net.connection.packet.Packet;
import com.galdarix.uhome.net.connection.packet.PendingReply;
import com.galdarix.uhome.net.connection.source.PacketSource;
import com.galdarix.uhome.usdk.support.Logger;
import com.galdarix.uhome.worker.QueueDrainTask;
import com.galdarix.uhome.worker.TaskExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The one TCP connection to the local server. Each packet travels as one JSON text followed by a
 * newline; the JSON never holds a raw newline.
 */
public class ConnectionManager {

    private static ConnectionManager instance = new ConnectionManager();
    private TaskExecutor executor = new TaskExecutor();
    private Socket socket;
    private OutputStream out;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    /**
     * Closes any earlier connection, connects, and starts a reader that hands each line to the
     * source. Returns false when no connection can be made.
     */
    public synchronized boolean sendTo(String host, int port, final PacketSource source) {
        reset();
        final Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), 2000);
            out = s.getOutputStream();
        } catch (IOException e) {
            Logger.warn("connect " + host + ":" + port + " fail:" + e);
            close(s);
            return false;
        }
        socket = s;
        final PacketQueue queue = new PacketQueue(source);
        // One drain thread for all connections, so an old connection's packets are handled
        // before a new one's.
        executor.submit(new QueueDrainTask(queue));
        Thread reader = new Thread("uSDK-reader") {
            @Override
            public void run() {
                read(s, queue, source);
            }
        };
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    private void read(Socket s, PacketQueue queue, final PacketSource source) {
        String error = "the server closed the connection";
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                queue.put(new Packet(line.getBytes()));
            }
        } catch (IOException e) {
            error = e.toString();
        }
        queue.close();
        boolean lost;
        synchronized (this) {
            // A connection closed by reset() is not reported.
            lost = s == socket;
            if (lost) {
                reset();
            }
        }
        if (lost) {
            final String message = error;
            // onConnectError waits for a reply that a new reader delivers, so it runs elsewhere.
            new Thread("uSDK-connect-error") {
                @Override
                public void run() {
                    source.onConnectError(message);
                }
            }.start();
        }
    }

    public void sendPacket(PendingReply packet) {
        write(packet.getBody());
    }

    public void sendMessage(String msg) {
        if (msg != null) {
            write(msg.getBytes());
        }
    }

    private synchronized void write(byte[] body) {
        if (out == null || body == null) {
            Logger.warn("not connected or nothing to send, so give up send!");
            return;
        }
        try {
            out.write(body);
            out.write('\n');
            out.flush();
        } catch (IOException e) {
            Logger.warn("send fail:" + e);
        }
    }

    public synchronized void reset() {
        if (socket != null) {
            close(socket);
        }
        socket = null;
        out = null;
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
