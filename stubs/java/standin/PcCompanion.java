// Stand-in for the PC companion program that the PC Mouse screen drives (the program the user runs
// on the computer). It listens on 127.0.0.1 at TCPSocketConnection.PORT, takes one message per
// connection (UTF-8, up to the end of the stream), prints it and keeps it for the tests to read.
// Run it on its own with its main method, or start it in-process with start().
package standin;

import AlleVo.keyboard.TCPSocketConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PcCompanion {

    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private ServerSocket server;

    public PcCompanion start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), TCPSocketConnection.PORT));
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    try (Socket client = server.accept()) {
                        InputStream in = client.getInputStream();
                        ByteArrayOutputStream message = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        for (int n; (n = in.read(buffer)) != -1; )
                            message.write(buffer, 0, n);
                        String text = message.toString("UTF-8");
                        System.out.println("PC companion received: " + text);
                        received.add(text);
                    } catch (IOException e) {
                    }
                }
            }
        }, "pc-companion");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    /** The next message received, or null if none arrives within timeoutMillis. */
    public String next(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        new PcCompanion().start();
        System.out.println("PC companion listening on 127.0.0.1:" + TCPSocketConnection.PORT);
        Thread.currentThread().join();
    }
}
