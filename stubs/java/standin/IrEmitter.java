// Stand-in for the phone's IR emitter (the system's consumer_ir service), which Robolectric does not have.
// The start class and the tests register it with ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, ...);
// it keeps every frequency and pattern that ConsumerIrManager.transmit hands it.
package standin;

import android.hardware.IConsumerIrService;

import java.util.ArrayList;
import java.util.List;

public class IrEmitter extends IConsumerIrService.Stub {

    public static class Sent {
        public final int frequency;
        public final int[] pattern;

        Sent(int frequency, int[] pattern) {
            this.frequency = frequency;
            this.pattern = pattern;
        }
    }

    public final List<Sent> sent = new ArrayList<>();

    @Override
    public boolean hasIrEmitter() {
        return true;
    }

    @Override
    public synchronized void transmit(String packageName, int carrierFrequency, int[] pattern) {
        sent.add(new Sent(carrierFrequency, pattern.clone()));
        System.out.println("IR emitter: " + carrierFrequency + " Hz, " + pattern.length + " timings");
    }

    @Override
    public int[] getCarrierFrequencies() {
        return new int[]{30000, 60000};
    }

    public synchronized Sent last() {
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }
}
