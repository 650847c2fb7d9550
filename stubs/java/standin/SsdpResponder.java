// Stand-in for a Samsung C-series TV's answer to an SSDP search (the TV itself can't be had here).
// Listens on UDP 127.0.0.1:1900, where the JVM setting samsung.ssdp.address=127.0.0.1 sends the
// app's search, and answers each M-SEARCH for the remote-control receiver (or ssdp:all) the way a
// C-series TV does. Run on its own: java standin.SsdpResponder
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Unlike a real UPnP device, it never multicasts NOTIFY advertisements; it only answers searches.
 */
public class SsdpResponder {
    public static final int PORT = 1900;
    private static final String TARGET = "urn:samsung.com:device:RemoteControlReceiver:1";

    private DatagramSocket socket;

    public static void main(String[] args) throws IOException, InterruptedException {
        new SsdpResponder().start();
        Thread.currentThread().join();
    }

    public SsdpResponder start() throws IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                        socket.receive(search);
                        String text = new String(buffer, 0, search.getLength(), "UTF-8");
                        if (text.startsWith("M-SEARCH") && (text.contains(TARGET) || text.contains("ssdp:all"))) {
                            byte[] reply = ("HTTP/1.1 200 OK\r\n"
                                    + "CACHE-CONTROL: max-age=1800\r\n"
                                    + "EXT:\r\n"
                                    + "LOCATION: http://127.0.0.1:7676/smp_2_\r\n"
                                    + "SERVER: Linux/2.6 UPnP/1.0 Samsung TV stand-in\r\n"
                                    + "ST: " + TARGET + "\r\n"
                                    + "USN: uuid:0a1b2c3d-standin-tv::" + TARGET + "\r\n\r\n").getBytes("UTF-8");
                            // Replies at once; a UPnP device waits a random delay up to the MX
                            // value.
                            socket.send(new DatagramPacket(reply, reply.length, search.getSocketAddress()));
                            System.out.println("SSDP stand-in answered a search from " + search.getSocketAddress());
                        }
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "ssdp-standin");
        t.setDaemon(true);
        t.start();
        System.out.println("SSDP stand-in (Samsung C-series TV) on 127.0.0.1:" + PORT);
        return this;
    }

    public void stop() {
        if (socket != null) {
            socket.close();
        }
    }
}
