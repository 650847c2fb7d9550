package AlleVo.keyboard;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends one message (a key label, a mouse button or a touch pad point) to the PC companion
 * program at the address stored in Settings. Each message gets its own connection; AsyncTask's
 * serial executor keeps them in the order they were pressed.
 */
public class TCPSocketConnection extends AsyncTask<String, Void, String> {
    public static final int PORT = 8631;
    private final String message;
    private final String ip;

    public TCPSocketConnection(String message, Activity activity) {
        this.message = message;
        this.ip = new Settings(activity).getIP();
    }

    @Override
    protected String doInBackground(String... params) {
        // No address set yet: MainActivity stores the text "null" until the IP dialog is answered.
        if (ip == null || ip.equals("null"))
            return "";
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(ip, PORT), 3000);
            OutputStream out = socket.getOutputStream();
            out.write(message.getBytes("UTF-8"));
            out.flush();
            socket.close();
        } catch (Exception e) {
        }
        return "";
    }
}
