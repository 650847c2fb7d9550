/*
 * Holds a single device name string, which is read and set through its getter and setter.
 */
package Classes;

public class Device
{
    private String Device;

    public String getDevice() { return Device; }

    public void setDevice(String Device) { this.Device = Device; }

    @Override
    public String toString() { return "ClassPojo [Device = " + Device + "]"; }
}
