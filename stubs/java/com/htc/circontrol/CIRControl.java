// Stand-in for HTC's IR SDK (no registry serves it, and there is no HTC IR service here): the
// device's IR service that an HTC phone sends through. It keeps every command it was asked to
// transmit in the shared list transmitted, for the start class and the tests to read.
package com.htc.circontrol;

import android.content.Context;
import android.os.Handler;

import com.htc.htcircontrol.HtcIrData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CIRControl {
    public static final List<HtcIrData> transmitted = Collections.synchronizedList(new ArrayList<HtcIrData>());

    private boolean started;

    public CIRControl(Context context, Handler handler) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void transmitIRCmd(HtcIrData data, boolean dropPrevious) {
        if (!started) {
            throw new IllegalStateException("CIRControl not started");
        }
        transmitted.add(data);
        System.out.println("HTC IR: " + data.frequency + " Hz, " + data.frame.length + " counts");
    }
}
