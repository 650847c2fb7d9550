// Stand-in for Connect SDK's DeviceService: one text-line TCP connection to a stand-in TV (standin.ConnectTv).
// The TV answers READY, PAIRING <type>, APPS <name>|<name>... or FAILED <reason>; commands go to it as
// lines (KEY UP, CHANNEL UP, DISPLAY_IMAGE <url>, CLOSE_MEDIA, APPS, LAUNCH <name>, PAIR <code>).
// Socket work runs on its own threads; the listener hears back on the main thread, never inside a call.
package com.connectsdk.service;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DeviceService implements KeyControl, TVControl, MediaPlayer, Launcher {

    public enum PairingType {
        NONE, FIRST_SCREEN, PIN_CODE, MIXED
    }

    /** What the connection reports, always on the main thread. */
    public interface Listener {
        void onReady(DeviceService service);

        /**
         * Connect SDK's listener also receives pairing data here; this stub passes only the type.
         */
        void onPairingRequired(DeviceService service, PairingType pairingType);

        void onConnectionFailed(DeviceService service, ServiceCommandError error);

        /**
         * Connect SDK's onDisconnect also carries an error; here only the service is passed, and
         * the error reaches just the pending app-list listeners in finish.
         */
        void onDisconnect(DeviceService service);
    }

    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final String host;
    private final int port;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "connectsdk-writer");
            t.setDaemon(true);
            return t;
        }
    });
    private final LinkedList<AppListListener> appListListeners = new LinkedList<AppListListener>();
    private volatile Socket socket;
    private volatile boolean closed;
    private boolean ready;

    public DeviceService(String host, int port, Listener listener) {
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    public boolean isReady() {
        return ready && !closed;
    }

    public void connect() {
        writer.execute(new Runnable() {
            public void run() {
                try {
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                    socket = s;
                    if (closed) {
                        s.close();
                        return;
                    }
                    Thread reader = new Thread(new Runnable() {
                        public void run() {
                            read();
                        }
                    }, "connectsdk-" + host + ":" + port);
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    end(new ServiceCommandError("Cannot connect to " + host + ":" + port + ": " + e.getMessage()));
                }
            }
        });
    }

    public void disconnect() {
        if (closed) {
            return;
        }
        closed = true;
        ready = false;
        writer.execute(new Runnable() {
            public void run() {
                closeSocket();
            }
        });
        writer.shutdown();
    }

    public void sendPairingKey(String key) {
        send("PAIR " + key);
    }

    private void read() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                received(line);
            }
            end(new ServiceCommandError("The TV closed the connection"));
        } catch (IOException e) {
            end(new ServiceCommandError("Connection lost: " + e.getMessage()));
        }
    }

    private void received(final String line) {
        handler.post(new Runnable() {
            public void run() {
                if (closed) {
                    return;
                }
                if (line.equals("READY")) {
                    ready = true;
                    listener.onReady(DeviceService.this);
                } else if (line.startsWith("PAIRING ")) {
                    PairingType type;
                    try {
                        type = PairingType.valueOf(line.substring(8).trim());
                    } catch (IllegalArgumentException e) {
                        type = PairingType.PIN_CODE;
                    }
                    listener.onPairingRequired(DeviceService.this, type);
                } else if (line.startsWith("APPS")) {
                    AppListListener l = appListListeners.poll();
                    String names = line.substring(4).trim();
                    List<String> apps = names.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names.split("\\|")));
                    if (l != null) {
                        l.onSuccess(apps);
                    }
                } else if (line.startsWith("FAILED")) {
                    finish(new ServiceCommandError(line.substring(6).trim()));
                }
            }
        });
    }

    /** Called from the socket threads when the connection ends. */
    private void end(final ServiceCommandError error) {
        handler.post(new Runnable() {
            public void run() {
                finish(error);
            }
        });
    }

    private void finish(ServiceCommandError error) {
        if (closed) {
            return;
        }
        boolean wasReady = ready;
        disconnect();
        for (AppListListener l : appListListeners) {
            l.onError(error);
        }
        appListListeners.clear();
        if (wasReady) {
            listener.onDisconnect(this);
        } else {
            listener.onConnectionFailed(this, error);
        }
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }

    private void send(final String command) {
        if (closed) {
            return;
        }
        writer.execute(new Runnable() {
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write((command + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception e) {
                    end(new ServiceCommandError("Cannot send " + command + ": " + e.getMessage()));
                }
            }
        });
    }

    /**
     * Connect SDK's key commands take a ResponseListener; these take none, so a failed write
     * reports nothing for the key itself and only ends the connection through end.
     */
    @Override
    public void up() {
        send("KEY UP");
    }

    @Override
    public void down() {
        send("KEY DOWN");
    }

    @Override
    public void left() {
        send("KEY LEFT");
    }

    @Override
    public void right() {
        send("KEY RIGHT");
    }

    @Override
    public void ok() {
        send("KEY OK");
    }

    @Override
    public void back() {
        send("KEY BACK");
    }

    @Override
    public void home() {
        send("KEY HOME");
    }

    @Override
    public void channelUp() {
        send("CHANNEL UP");
    }

    @Override
    public void channelDown() {
        send("CHANNEL DOWN");
    }

    /**
     * Only the URL is sent; Connect SDK's displayImage also takes a MIME type, title, description,
     * icon and a listener.
     */
    @Override
    public void displayImage(String url) {
        send("DISPLAY_IMAGE " + url);
    }

    @Override
    public void closeMedia() {
        send("CLOSE_MEDIA");
    }

    @Override
    public void getAppList(AppListListener listener) {
        if (closed) {
            return;
        }
        appListListeners.add(listener);
        send("APPS");
    }

    @Override
    public void launchApp(String app) {
        // Connect SDK's launchApp also takes a listener; here nothing reports whether the launch
        // worked.
        send("LAUNCH " + app);
    }
}
