// Stand-in for HTC's IR SDK (no registry serves it): one IR command, the repeat count, the carrier
// frequency and the pulse counts, as the app hands it to CIRControl.transmitIRCmd.
package com.htc.htcircontrol;

public class HtcIrData {
    public final int repeatCount;
    public final int frequency;
    public final int[] frame;

    public HtcIrData(int repeatCount, int frequency, int[] frame) {
        this.repeatCount = repeatCount;
        this.frequency = frequency;
        this.frame = frame.clone();
    }
}
