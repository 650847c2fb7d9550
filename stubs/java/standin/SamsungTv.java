// Stand-in for a Samsung Smart TV's remote-control ports (the TV itself can't be had here).
// C/D/E series: TCP 55000 on 127.0.0.1; it answers the phone's handshake (granted, or refused when
// the JVM setting samsung.tv.refuse=true or the constructor says so) and prints each KEY_* name it
// receives. B series: TCP on the port the app's "Port" setting names (samsung.tv.bport, default
// 2345); it prints each 4-byte key code as it arrives. Run on its own: java standin.SamsungTv
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Unlike a real TV, which shows the viewer an allow-or-deny prompt for each new remote, this
 * grants or refuses every phone alike by the refuse flag, serves any number of phones at once,
 * each on its own daemon thread, and keeps every key in one list that awaitKeys waits on.
 */
public class SamsungTv {
    public static final int C_SERIES_PORT = 55000;

    private final boolean refuse;
    private final List<String> keys = new ArrayList<>();
    private final List<ServerSocket> servers = new ArrayList<>();
    private final List<Socket> connections = new ArrayList<>();

    public SamsungTv(boolean refuse) {
        this.refuse = refuse;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        new SamsungTv(Boolean.getBoolean("samsung.tv.refuse"))
                .start(C_SERIES_PORT, Integer.getInteger("samsung.tv.bport", 2345));
        Thread.currentThread().join();
    }

    /** Listens on 127.0.0.1: cPort for the C series, bPort for the B series (0: none). */
    public SamsungTv start(int cPort, int bPort) throws IOException {
        listen(cPort, true);
        if (bPort > 0) {
            listen(bPort, false);
        }
        System.out.println("Samsung TV stand-in: C series on " + cPort + (bPort > 0 ? ", B series on " + bPort : "")
                + (refuse ? " (refusing phones)" : ""));
        return this;
    }

    public void stop() {
        List<java.io.Closeable> all = new ArrayList<java.io.Closeable>(servers);
        synchronized (connections) {
            all.addAll(connections);
        }
        for (java.io.Closeable c : all) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /** The keys received so far: KEY_* names (C series) and codes (B series). */
    public List<String> keys() {
        synchronized (keys) {
            return new ArrayList<>(keys);
        }
    }

    /** Waits up to timeoutMs until count keys have arrived; returns the keys. */
    public List<String> awaitKeys(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (keys) {
            while (keys.size() < count && System.currentTimeMillis() < end) {
                keys.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(keys);
        }
    }

    private void received(String key) {
        System.out.println("Samsung TV stand-in received: " + key);
        synchronized (keys) {
            keys.add(key);
            keys.notifyAll();
        }
    }

    private void listen(int port, final boolean cSeries) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        servers.add(server);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        synchronized (connections) {
                            connections.add(s);
                        }
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(s, cSeries);
                            }
                        });
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "samsung-tv-" + port);
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket s, boolean cSeries) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            if (!cSeries) {
                while (true) {
                    received(String.valueOf(in.readInt()));
                }
            }
            OutputStream out = s.getOutputStream();
            // The frame's leading byte and app name, and the hello's first two bytes, are read and
            // dropped, never checked.
            DataInputStream hello = new DataInputStream(new ByteArrayInputStream(readFrame(in)));
            hello.readUnsignedShort();
            String ip = text(hello);
            String id = text(hello);
            String name = text(hello);
            System.out.println("Samsung TV stand-in: " + name + " (" + ip + ", id " + id + ") asks to connect: "
                    + (refuse ? "refused" : "granted"));
            out.write(frame(new byte[]{0x64, 0x00, (byte) (refuse ? 0x00 : 0x01), 0x00}));
            out.flush();
            if (refuse) {
                return;
            }
            while (true) {
                DataInputStream key = new DataInputStream(new ByteArrayInputStream(readFrame(in)));
                key.skipBytes(3);
                received(text(key));
                out.write(frame(new byte[]{0x00, 0x00, 0x00, 0x00}));
                out.flush();
            }
        } catch (EOFException e) {
        } catch (IOException e) {
        } finally {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    private static byte[] readFrame(DataInputStream in) throws IOException {
        in.readUnsignedByte();
        in.readFully(new byte[length(in)]);
        byte[] payload = new byte[length(in)];
        in.readFully(payload);
        return payload;
    }

    private static int length(DataInputStream in) throws IOException {
        return in.readUnsignedByte() | (in.readUnsignedByte() << 8);
    }

    private static String text(DataInputStream in) throws IOException {
        byte[] b = new byte[length(in)];
        in.readFully(b);
        return new String(Base64.getDecoder().decode(b), "UTF-8");
    }

    private static byte[] frame(byte[] payload) throws IOException {
        byte[] app = "iapp.samsung".getBytes("UTF-8");
        byte[] f = new byte[5 + app.length + payload.length];
        f[1] = (byte) app.length;
        System.arraycopy(app, 0, f, 3, app.length);
        f[3 + app.length] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 5 + app.length, payload.length);
        return f;
    }
}
