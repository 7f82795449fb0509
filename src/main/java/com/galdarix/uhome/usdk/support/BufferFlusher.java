/*
 * Thread that runs one non-forced Logger buffer flush to file.
 */
package com.galdarix.uhome.usdk.support;

final class BufferFlusher extends Thread {

    @Override
    public void run() {
        Logger.writeBufferToFile(false);

    }
}
