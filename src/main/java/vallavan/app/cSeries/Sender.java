/*
 * Holds the socket and output stream that subclasses write through. initialize connects with a
 * 5-second timeout, takes the output stream, runs the subclass handshake and only then stores the
 * socket, so a non-null socket means a finished handshake. All public methods lock the instance,
 * so connecting, disconnecting and sending never overlap.
 */
package vallavan.app.cSeries;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection to the TV; initialize() connects (a no-op when already connected),
 * uninitialize() closes it.
 */
public abstract class Sender {
    private static final int CONNECT_TIMEOUT = 5000;

    protected final String host;
    protected final int port;
    protected Socket socket;
    protected OutputStream out;

    protected Sender(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public synchronized void initialize() throws IOException {
        if (socket != null) {
            return;
        }
        // A blank or whitespace-only host fails before any socket is made.
        if (host == null || host.trim().equals("")) {
            throw new IOException("No TV address set. Choose Connect in the menu.");
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host.trim(), port), CONNECT_TIMEOUT);
            // Set before handshake because subclasses send their handshake frames through out.
            out = s.getOutputStream();
            handshake(s);
        } catch (IOException e) {
            // On failure out is cleared and the new socket closed; the socket field was never
            // assigned, so the state stays disconnected.
            out = null;
            try {
                s.close();
            } catch (IOException e1) {
            }
            throw e;
        }
        socket = s;
    }

    /**
     * Runs once after the socket connects; the connection is kept only when this returns.
     */
    protected void handshake(Socket s) throws IOException {
    }

    /**
     * Works when not connected too; close errors are ignored and both fields are cleared either
     * way.
     */
    public synchronized void uninitialize() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
        socket = null;
        out = null;
    }
}
