/*
 * Registers a UsbDevice with Robolectric's UsbManager and keeps one device's state in public
 * fields. A 7-byte OUT transfer of type 0x43 sets a field or arms a query; it must start 0xC1 0xA7
 * and end in the low byte of its sum. The next IN transfer, of type 0xC3, writes the queried state
 * back and disarms the query.
 */
package amplifier;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A stand-in for the USB headphone amplifier/DAC, which these machines lack; it is written from the
 * app's side of the protocol. It keeps the device's state; an OUT control transfer carrying a set
 * command stores its value, one carrying a query (0xA0 to 0xA4) makes the next IN transfer answer
 * from that state. It keeps each message it received. ShadowAmplifierConnection hands it the app's
 * transfers.
 */
public class Amplifier {
    static Amplifier attached;

    public final UsbDevice device;
    public final List<byte[]> received = new ArrayList<>();
    public int[] version = {1, 2, 3};
    public int volume = 0x30;
    public int left;
    public int right;
    public int filter;
    public int output;
    public int led;
    public int depop;
    public int dac;
    public int hvc;
    private int query = -1;

    private Amplifier(UsbDevice device) {
        this.device = device;
    }

    /** Plugs a device into the phone's UsbManager, with or without the app's permission. */
    public static Amplifier attach(Context context, int vendorId, int productId, String productName, boolean permission) {
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0,
                "Stand-in", productName, "1.0", new UsbConfiguration[0], "0001",
                false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, permission);
        attached = new Amplifier(device);
        return attached;
    }

    /** The last message received with this command, or null. */
    public byte[] lastReceived(int command) {
        byte[] found = null;
        for (byte[] message : received) {
            if ((message[2] & 0xFF) == command) {
                found = message;
            }
        }
        return found;
    }

    int controlTransfer(int requestType, byte[] buffer, int length) {
        if (requestType == 0xC3) {
            return answer(buffer, length);
        }
        if (requestType != 0x43 || length != 7 || (buffer[0] & 0xFF) != 0xC1 || (buffer[1] & 0xFF) != 0xA7) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < 6; i++) {
            sum += buffer[i];
        }
        if ((byte) sum != buffer[6]) {
            return -1;
        }
        received.add(buffer.clone());
        int command = buffer[2] & 0xFF;
        int value = buffer[3] & 0xFF;
        switch (command) {
            case 0x01: filter = value; break;
            case 0x02: output = value; break;
            case 0x03: depop = value; break;
            case 0x04: volume = value; break;
            case 0x05: left = value; right = buffer[4] & 0xFF; break;
            case 0x06: led = value; break;
            case 0x07: hvc = value; break;
            case 0x08: dac = value; break;
            default:
                if (command < 0xA0 || command > 0xA4) {
                    return -1;
                }
                query = command;
        }
        return length;
    }

    private int answer(byte[] buffer, int length) {
        if (query < 0 || length < 7) {
            return -1;
        }
        int[] state;
        switch (query) {
            case 0xA0: state = new int[] {version[0], version[1], version[2], 0}; break;
            case 0xA2: state = new int[] {0, volume, left, right}; break;
            case 0xA3: state = new int[] {filter, output, led, depop}; break;
            case 0xA4: state = new int[] {dac, hvc, 0, 0}; break;
            default: state = new int[4];
        }
        buffer[0] = (byte) 0xC1;
        buffer[1] = (byte) 0xA7;
        buffer[2] = (byte) query;
        for (int i = 0; i < 4; i++) {
            buffer[3 + i] = (byte) state[i];
        }
        query = -1;
        return 7;
    }
}
