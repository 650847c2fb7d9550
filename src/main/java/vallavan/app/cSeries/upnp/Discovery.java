/*
 * Runs on AsyncTask's background thread. One M-SEARCH datagram is sent for the remote-control
 * device type, then replies are read until one starts with an HTTP 200 status and names that type;
 * the sender of that reply is the result. Each receive waits at most 3 seconds, and the timeout
 * exception ends the search with null. isCSeries becomes true only on a match. The datagram socket
 * is closed on every path by the finally block.
 */
package vallavan.app.cSeries.upnp;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Searches the network for a Samsung TV with SSDP and returns the address of the first TV that
 * answers, or null. The JVM setting samsung.ssdp.address replaces the multicast address.
 */
public class Discovery extends AsyncTask<Void, Void, InetAddress> {
    public static final String SSDP_ADDRESS = "239.255.255.250";
    public static final int SSDP_PORT = 1900;
    public static final String C_SERIES_TARGET = "urn:samsung.com:device:RemoteControlReceiver:1";
    private static final int TIMEOUT = 3000;

    protected boolean isCSeries;

    @Override
    protected InetAddress doInBackground(Void... params) {
        DatagramSocket socket = null;
        try {
            // Every header line ends in CRLF and an empty line ends the request; MX 3 asks devices
            // to answer within 3 seconds, the same span as TIMEOUT.
            String search = "M-SEARCH * HTTP/1.1\r\n"
                    + "HOST: " + SSDP_ADDRESS + ":" + SSDP_PORT + "\r\n"
                    + "MAN: \"ssdp:discover\"\r\n"
                    + "MX: 3\r\n"
                    + "ST: " + C_SERIES_TARGET + "\r\n\r\n";
            byte[] bytes = search.getBytes("UTF-8");
            InetAddress group = InetAddress.getByName(System.getProperty("samsung.ssdp.address", SSDP_ADDRESS));
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT);
            socket.send(new DatagramPacket(bytes, bytes.length, group, SSDP_PORT));

            // One buffer is reused for every reply.
            byte[] buffer = new byte[2048];
            while (true) {
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                socket.receive(reply);
                // Only getLength bytes are decoded, so bytes left from an earlier, longer reply
                // are not included.
                String text = new String(buffer, 0, reply.getLength(), "UTF-8");
                // Other replies are skipped and the loop waits again; the timeout counts per
                // receive, so a steady stream of unrelated replies keeps the search going.
                if (text.startsWith("HTTP/1.1 200") && text.contains(C_SERIES_TARGET)) {
                    isCSeries = true;
                    return reply.getAddress();
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
