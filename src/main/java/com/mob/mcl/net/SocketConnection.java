/*
 * Maintains one client socket connection: the constructor marks it connected, notifies the
 * listener and starts a daemon thread that reads bytes, parses them into packets and dispatches
 * them. Packets with type 9001 or higher go to the listener, and lower types complete the waiting
 * request whose id matches. close may be called from either side; only its first call acts, and on
 * error it schedules a connection-lost task on the shared executor.
 */
package com.mob.mcl.net;

import com.mob.mcl.core.ThreadPools;
import com.mob.mcl.log.Logger;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketConnection {
    final Socket socket;
    public final ConnectionListener listener;
    public final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Weak keys let an entry vanish once its PendingRequest is no longer strongly held elsewhere,
     * so abandoned requests need no explicit removal.
     */
    final Map<PendingRequest, Long> pendingRequests = new WeakHashMap<PendingRequest, Long>();
    public SocketAddress remoteAddress;

    public SocketConnection(Socket socket, ConnectionListener listener) {
        this.socket = socket;
        this.listener = listener;

        // Set before the reader starts, so a read failure's close(true) sees true and runs its
        // cleanup.
        connected.getAndSet(true);

        ((ConnectionHandler) listener).onConnected(this);

        new ReaderThread("mlp-worker").start();
    }

    void dispatch(List<Packet> list) {
        for(Packet p : list) {
            if(listener != null && p.type >= 9001) {
                ((ConnectionHandler) listener).onPacket(this, p);
            }

            // packets from type 9001 up are not matched to pending requests
            if(p.type < 9001) {
                Set<Map.Entry<PendingRequest, Long>> entrySet = pendingRequests.entrySet();
                for(Map.Entry<PendingRequest, Long> entry : entrySet) {
                    // The value stored for each request is its request id, compared against the
                    // packet's id.
                    if(entry.getValue().equals(p.requestId)) {
                        PendingRequest pr = entry.getKey();
                        // Storing the response before counting down, under the latch's monitor,
                        // lets the woken waiter read the packet.
                        synchronized(pr.latch) {
                            pr.response.set(p);
                            pr.latch.countDown();
                        }

                        // Only the first request with a matching id is completed.
                        break;
                    }
                }
            }

        }
    }

    public void close(boolean error) {
        // getAndSet makes close act once; later calls, including the reader's close after an
        // external close, return here.
        if(!connected.getAndSet(false)) {
            return;
        }

        ConnectionHandler handler;
        try {
            socket.close();
            handler = (ConnectionHandler) listener;
        } catch(Throwable e) {
            connected.getAndSet(false);
            pendingRequests.clear();
            return;
        }

        try {
            Logger.getInstance().log("sc " + error);
            if(error) {
                // The lost notification runs on the executor, not on the calling thread.
                ThreadPools.executor.execute(new ConnectionLostTask(handler));
            }
        } catch(Throwable e) {
        }

        connected.getAndSet(false);
        pendingRequests.clear();
    }

    class ReaderThread extends Thread {

        public ReaderThread(String name) {
            super(name);

            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                InputStream is = socket.getInputStream();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // A read shorter than this array is taken as the end of the current burst.
                byte[] temp = new byte[8096];

                while(true) {
                    int len;
                    while(-1 != (len = is.read(temp))) {
                        buffer.write(temp, 0, len);

                        if(len < temp.length) {
                            break;
                        }
                    }

                    // End of stream leaves the outer loop normally, so the thread ends without
                    // calling close.
                    if(-1 == len) {
                        break;
                    }

                    buffer.flush();
                    byte[] data = buffer.toByteArray();
                    ByteBuffer buf = ByteBuffer.wrap(data);
                    int offset = 0;
                    // skip the bytes before the first byte equal to 1
                    while(buf.hasRemaining()) {
                        // offset counts the skipped bytes, so parsing starts at the first byte
                        // equal to 1.
                        byte b = buf.get();
                        if(b == 1) {
                            break;
                        }

                        ++offset;
                    }

                    ((Buffer) buf).position(offset);

                    List<Packet> packets = Packet.parse(buf);

                    for(Packet packet : packets) {
                        // Each parsed packet consumes its length plus 17 bytes; e.g. 3 skipped
                        // bytes and one packet of length 10 give offset 30, so 10 of 40 buffered
                        // bytes carry over.
                        offset += packet.length + 17;
                    }

                    dispatch(packets);

                    buffer.reset();
                    // keep the unparsed rest for the next read
                    if(data.length - offset > 0) {
                        buffer.write(data, offset, data.length - offset);
                    }
                }
            } catch(Throwable e) {
                ((ConnectionHandler) listener).onError(SocketConnection.this, e);
                // original exception will not be rethrown
                close(true);
            }
        }
    }

}
