/*
 * Speaks a framed TCP protocol: every frame is a zero byte, a length-prefixed app name and a
 * length-prefixed payload, each length two bytes with the low byte first. Sender.initialize
 * connects and calls handshake, which sends one introduction frame and reads replies until the TV
 * accepts, refuses or the read timeout ends the wait; only then is the socket kept. sendKey then
 * turns each int code into a name through KEYS and sends one frame per key, reading one reply
 * after each. Both directions use the socket and out stream held by Sender.
 */
package vallavan.app.cSeries;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import vallavan.samy.remocon.ConnectionDeniedException;

/**
 * C, D and E-series TVs: the remote-control protocol on TCP port 55000. The phone introduces
 * itself (its address, an id and its name) and waits for the TV to allow it; then each key goes
 * as a frame carrying the key's KEY_* name.
 */
public class CSeriesSender extends KeyCodeSender {
    public static final int PORT = 55000;
    /**
     * Used only in the introduction frame; key frames use TV_APP_NAME instead.
     */
    private static final String APP_NAME = "iphone.iapp.samsung";
    private static final String TV_APP_NAME = "iphone..iapp.samsung";
    /**
     * Milliseconds per read; set on the socket in handshake, so it also bounds the reply read
     * after every key.
     */
    private static final int REPLY_TIMEOUT = 30000;

    private static final Map<Integer, String> KEYS = new HashMap<>();

    static {
        // Array position plus one is the code: names[0] gives 1 for KEY_SOURCE, names[18] gives 19
        // for KEY_PRECH.
        String[] names = {"KEY_SOURCE", "KEY_POWEROFF", "KEY_SLEEP", "KEY_1", "KEY_2", "KEY_3",
                "KEY_VOLUP", "KEY_4", "KEY_5", "KEY_6", "KEY_VOLDOWN", "KEY_7", "KEY_8", "KEY_9",
                "KEY_MUTE", "KEY_CHDOWN", "KEY_0", "KEY_CHUP", "KEY_PRECH"};
        for (int i = 0; i < names.length; i++) {
            KEYS.put(i + 1, names[i]);
        }
        // The remaining codes are sparse, so they are put one by one; unlisted codes such as 22 go
        // out as KEY_22.
        KEYS.put(26, "KEY_MENU");
        KEYS.put(31, "KEY_INFO");
        KEYS.put(37, "KEY_SUB_TITLE");
        KEYS.put(44, "KEY_TTX_MIX");
        KEYS.put(45, "KEY_EXIT");
        KEYS.put(68, "KEY_PMODE");
        KEYS.put(69, "KEY_REWIND");
        KEYS.put(70, "KEY_STOP");
        KEYS.put(71, "KEY_PLAY");
        KEYS.put(72, "KEY_FF");
        KEYS.put(73, "KEY_REC");
        KEYS.put(74, "KEY_PAUSE");
        KEYS.put(75, "KEY_TOOLS");
        KEYS.put(79, "KEY_GUIDE");
        KEYS.put(88, "KEY_RETURN");
        KEYS.put(96, "KEY_UP");
        KEYS.put(97, "KEY_DOWN");
        KEYS.put(98, "KEY_RIGHT");
        KEYS.put(101, "KEY_LEFT");
        KEYS.put(104, "KEY_ENTER");
        KEYS.put(107, "KEY_CH_LIST");
        KEYS.put(121, "KEY_CONTENTS");
        KEYS.put(140, "KEY_SRS");
        KEYS.put(147, "KEY_HOME");
    }

    private final String id;
    private final String name;

    public CSeriesSender(String host, String id, String name) {
        super(host, PORT);
        this.id = id;
        this.name = name;
    }

    /**
     * Example: 104 gives KEY_ENTER, and an unmapped 200 gives KEY_200.
     */
    private static String keyName(int code) {
        String key = KEYS.get(code);
        return key != null ? key : "KEY_" + code;
    }

    @Override
    protected void handshake(Socket s) throws IOException {
        // Set before authenticate so waiting for the TV's answer is bounded; a timeout leaves as a
        // plain IOException, not as a refusal.
        s.setSoTimeout(REPLY_TIMEOUT);
        try {
            authenticate(s);
        } catch (ConnectionDeniedException e) {
            // Turned into an IOException so Sender.initialize's catch closes the socket and
            // callers only handle IOException.
            throw new IOException("The TV refused this phone. Allow it on the TV and try again.");
        }
    }

    private void authenticate(Socket s) throws IOException, ConnectionDeniedException {
        // Two fixed bytes, then three length-prefixed Base64 strings: the local address the socket
        // used, the id and the name.
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(0x64);
        payload.write(0x00);
        writeString(payload, encode(s.getLocalAddress().getHostAddress()));
        writeString(payload, encode(id));
        writeString(payload, encode(name));
        writeFrame(APP_NAME, payload.toByteArray());

        DataInputStream in = new DataInputStream(s.getInputStream());
        while (true) {
            byte[] reply = readFrame(in);
            // Accepted only when the payload has at least 4 bytes, byte 0 is 0x64 and byte 2 is
            // 0x01; the length check keeps the index reads in range.
            if (reply.length >= 4 && reply[0] == 0x64 && reply[2] == 0x01) {
                return;
            }
            // 0x0A: the TV is still asking its user; anything else is a refusal or a timeout
            if (reply.length == 0 || reply[0] != 0x0A) {
                throw new ConnectionDeniedException();
            }
        }
    }

    @Override
    protected void sendKey(int code) throws IOException {
        // Three zero bytes, then the Base64 key name; code 7, for example, sends KEY_VOLUP.
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(0x00);
        payload.write(0x00);
        payload.write(0x00);
        writeString(payload, encode(keyName(code)));
        writeFrame(TV_APP_NAME, payload.toByteArray());
        // One reply frame is read and dropped per key, keeping requests and replies in step; a
        // timeout here makes sendCode disconnect.
        readFrame(new DataInputStream(socket.getInputStream()));
    }

    /**
     * Built in memory first so the whole frame goes out in one write and flush.
     */
    private void writeFrame(String app, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x00);
        writeString(frame, app.getBytes("UTF-8"));
        writeString(frame, payload);
        out.write(frame.toByteArray());
        out.flush();
    }

    /**
     * Mirrors writeFrame: the leading byte and the app name are read and skipped, and only the
     * payload is returned; a closed stream ends in EOFException.
     */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        in.readUnsignedByte();
        in.readFully(new byte[readLength(in)]);
        byte[] payload = new byte[readLength(in)];
        in.readFully(payload);
        return payload;
    }

    /**
     * Low byte first: bytes 0x05 then 0x01 give 5 | 256 = 261.
     */
    private static int readLength(DataInputStream in) throws IOException {
        return in.readUnsignedByte() | (in.readUnsignedByte() << 8);
    }

    /**
     * Length low byte first, then high byte; 300 bytes are prefixed 0x2C, 0x01.
     */
    private static void writeString(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes.length & 0xFF);
        out.write((bytes.length >> 8) & 0xFF);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * NO_WRAP keeps line breaks out of the Base64, so the length prefix counts only encoded
     * characters.
     */
    private static byte[] encode(String text) throws IOException {
        return Base64.encode(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
