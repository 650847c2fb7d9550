package vallavan.app.cSeries;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * B-series TVs: each key code goes to host:port as a 4-byte int.
 */
public class BSeriesSender extends KeyCodeSender {

    public BSeriesSender(String host, int port) {
        super(host, port);
    }

    @Override
    protected void sendKey(int code) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(code);
        data.flush();
    }
}
