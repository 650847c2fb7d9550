// Stand-in for Connect SDK's ConnectableDevice: a stand-in TV on this machine (standin.ConnectTv) named by the
// setting DiscoveryManager reads. connect() opens a DeviceService to it; the listeners hear back later on the
// main thread, never from inside connect() or disconnect().
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.List;

public class ConnectableDevice {

    private final String friendlyName;
    private final String ipAddress;
    private final int port;
    private final List<ConnectableDeviceListener> listeners = new ArrayList<ConnectableDeviceListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceService.PairingType pairingType;
    private DeviceService service;

    private final DeviceService.Listener serviceListener = new DeviceService.Listener() {
        @Override
        public void onReady(DeviceService s) {
            for (ConnectableDeviceListener l : new ArrayList<ConnectableDeviceListener>(listeners)) {
                l.onDeviceReady(ConnectableDevice.this);
            }
        }

        @Override
        public void onPairingRequired(DeviceService s, DeviceService.PairingType type) {
            if (DiscoveryManager.getInstance().getPairingLevel() != DiscoveryManager.PairingLevel.ON) {
                s.disconnect();
                onConnectionFailed(s, new ServiceCommandError("The TV asks for pairing and pairing is off"));
                return;
            }
            for (ConnectableDeviceListener l : new ArrayList<ConnectableDeviceListener>(listeners)) {
                l.onPairingRequired(ConnectableDevice.this, s, pairingType != null ? pairingType : type);
            }
        }

        @Override
        public void onConnectionFailed(DeviceService s, ServiceCommandError error) {
            service = null;
            for (ConnectableDeviceListener l : new ArrayList<ConnectableDeviceListener>(listeners)) {
                l.onConnectionFailed(ConnectableDevice.this, error);
            }
        }

        @Override
        public void onDisconnect(DeviceService s) {
            service = null;
            for (ConnectableDeviceListener l : new ArrayList<ConnectableDeviceListener>(listeners)) {
                l.onDeviceDisconnected(ConnectableDevice.this);
            }
        }
    };

    public ConnectableDevice(String friendlyName, String ipAddress, int port) {
        this.friendlyName = friendlyName;
        this.ipAddress = ipAddress;
        this.port = port;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    /** The pairing type to report when the TV asks for pairing; null reports the TV's own. */
    public void setPairingType(DeviceService.PairingType pairingType) {
        this.pairingType = pairingType;
    }

    public boolean isConnected() {
        return service != null && service.isReady();
    }

    public void connect() {
        if (service != null) {
            return;
        }
        service = new DeviceService(ipAddress, port, serviceListener);
        service.connect();
    }

    /** Closes the connection; the listeners still registered hear onDeviceDisconnected later. */
    public void disconnect() {
        if (service == null) {
            return;
        }
        service.disconnect();
        service = null;
        handler.post(new Runnable() {
            public void run() {
                if (service == null) {
                    for (ConnectableDeviceListener l : new ArrayList<ConnectableDeviceListener>(listeners)) {
                        l.onDeviceDisconnected(ConnectableDevice.this);
                    }
                }
            }
        });
    }

    public void sendPairingKey(String pairingKey) {
        if (service != null) {
            service.sendPairingKey(pairingKey);
        }
    }

    /**
     * Reports only Display_Image, whether or not anything is connected; the Connect SDK class
     * answers from the capabilities of the device's services.
     */
    public boolean hasCapability(String capability) {
        return MediaPlayer.Display_Image.equals(capability);
    }

    /** The connected service as the given capability (KeyControl, TVControl, MediaPlayer, Launcher), or null. */
    public <T> T getCapability(Class<T> capability) {
        return capability.isInstance(service) ? capability.cast(service) : null;
    }
}
