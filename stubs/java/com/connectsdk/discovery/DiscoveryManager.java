// Stand-in for Connect SDK's DiscoveryManager. It does no network discovery: start() offers the stand-in TVs
// that the system property "connectsdk.devices" names, as "Name@host:port" entries separated by commas
// (for example "Living Room TV@127.0.0.1:40777"; see standin.ConnectTv).
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiscoveryManager {

    public enum PairingLevel {
        OFF, ON
    }

    public static final String DEVICES_PROPERTY = "connectsdk.devices";

    private static DiscoveryManager instance;

    private final Context context;
    private final Map<String, ConnectableDevice> compatibleDevices = new LinkedHashMap<String, ConnectableDevice>();
    private boolean deviceTypesRegistered;
    private PairingLevel pairingLevel = PairingLevel.OFF;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    /** One manager per application. */
    public static synchronized void init(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DiscoveryManager(context.getApplicationContext());
        }
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    /** The stand-in TVs all speak the one text protocol; without this, start() finds none. */
    public void registerDefaultDeviceTypes() {
        deviceTypesRegistered = true;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    /** Adds each TV the setting names that is not offered yet, keyed by "host:port". */
    public void start() {
        if (!deviceTypesRegistered) {
            return;
        }
        for (String entry : System.getProperty(DEVICES_PROPERTY, "").split(",")) {
            entry = entry.trim();
            int at = entry.lastIndexOf('@');
            String address = entry.substring(at + 1);
            int colon = address.lastIndexOf(':');
            if (colon < 0 || compatibleDevices.containsKey(address)) {
                continue;
            }
            try {
                int port = Integer.parseInt(address.substring(colon + 1));
                String name = at > 0 ? entry.substring(0, at) : address;
                compatibleDevices.put(address, new ConnectableDevice(name, address.substring(0, colon), port));
            } catch (NumberFormatException e) {
            }
        }
    }

    public Map<String, ConnectableDevice> getCompatibleDevices() {
        return Collections.unmodifiableMap(compatibleDevices);
    }
}
