// Stand-in for a smart TV driven through Connect SDK (the com.connectsdk stand-in): a TCP listener on 127.0.0.1
// that prints and keeps each command line it receives (KEY UP, CHANNEL DOWN, DISPLAY_IMAGE <url>, LAUNCH <app>...).
// It greets each connection with READY, or, when it has a pairing code, with PAIRING PIN_CODE until the client
// sends PAIR <that code>. APPS is answered with its apps, "APPS name|name|...".
// On its own: java standin.ConnectTv [port] with -Dconnecttv.pairingCode=1234 to ask for a code,
// -Dconnecttv.apps=Browser,Music,... for its apps; the app then finds it through -Dconnectsdk.devices=Name@127.0.0.1:port.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConnectTv {

    private final ServerSocket server;
    private final String pairingCode;
    private final List<String> apps;
    private final List<String> received = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();

    /** pairingCode null: no pairing asked. Port 0 picks a free port. */
    public ConnectTv(int port, String pairingCode, List<String> apps) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.pairingCode = pairingCode;
        this.apps = new ArrayList<>(apps);
        Thread t = new Thread(this::acceptLoop, "ConnectTv");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The entry for the system property connectsdk.devices. */
    public String deviceEntry(String name) {
        return name + "@127.0.0.1:" + getPort();
    }

    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Waits until the command has arrived; false if it has not within the time. */
    public synchronized boolean waitFor(String command, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!received.contains(command)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    /** Drops every open connection, as a TV that is switched off. */
    public synchronized void dropConnections() throws IOException {
        for (Socket s : clients) {
            s.close();
        }
        clients.clear();
    }

    public void close() throws IOException {
        server.close();
        dropConnections();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                synchronized (this) {
                    clients.add(s);
                }
                Thread t = new Thread(() -> serve(s), "ConnectTv-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            boolean paired = pairingCode == null;
            send(out, paired ? "READY" : "PAIRING PIN_CODE");
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("ConnectTv received: " + line);
                synchronized (this) {
                    received.add(line);
                    notifyAll();
                }
                if (line.startsWith("PAIR ")) {
                    paired = paired || line.substring(5).equals(pairingCode);
                    send(out, paired ? "READY" : "PAIRING PIN_CODE");
                } else if (!paired) {
                    send(out, "FAILED not paired");
                    break;
                } else if (line.equals("APPS")) {
                    send(out, "APPS " + String.join("|", apps));
                }
            }
        } catch (IOException e) {
        } finally {
            synchronized (this) {
                clients.remove(s);
            }
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    private static void send(OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String apps = System.getProperty("connecttv.apps", "Browser,Music,Photos,Videos");
        ConnectTv tv = new ConnectTv(port, System.getProperty("connecttv.pairingCode"), Arrays.asList(apps.split(",")));
        System.out.println("ConnectTv listening on 127.0.0.1:" + tv.getPort());
        Thread.currentThread().join();
    }
}
