/*
 * Adds key sequences on top of Sender: sendCode needs an earlier successful initialize, passes
 * each code to the subclass's sendKey with a pause between, and drops the connection on the first
 * I/O failure so the next initialize reconnects.
 */
package vallavan.app.cSeries;

import java.io.IOException;

/**
 * Sends key codes (the fragments' int codes) to the TV, one after the other.
 */
public abstract class KeyCodeSender extends Sender {
    /**
     * Milliseconds slept between two codes, never before the first.
     */
    private static final int KEY_DELAY = 100;

    protected KeyCodeSender(String host, int port) {
        super(host, port);
    }

    public synchronized void sendCode(int[] codes) throws IOException, InterruptedException {
        if (socket == null) {
            throw new IOException("Not connected to the TV. Check its address in Connect.");
        }
        try {
            for (int i = 0; i < codes.length; i++) {
                if (i > 0) {
                    Thread.sleep(KEY_DELAY);
                }
                sendKey(codes[i]);
            }
        } catch (IOException e) {
            uninitialize();
            throw e;
        }
    }

    protected abstract void sendKey(int code) throws IOException;
}
