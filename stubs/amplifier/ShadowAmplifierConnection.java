/*
 * Ignores request, value, index and timeout, which Android's controlTransfer sends to the device.
 */
package amplifier;

import android.hardware.usb.UsbDeviceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A stand-in for the USB link to the amplifier: Robolectric's UsbDeviceConnection with its control
 * transfers handed to the attached {@link Amplifier}. Name it in @Config(shadows = ...).
 */
@Implements(UsbDeviceConnection.class)
public class ShadowAmplifierConnection {
    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        return Amplifier.attached == null ? -1 : Amplifier.attached.controlTransfer(requestType, buffer, length);
    }
}
