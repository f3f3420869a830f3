/*
 * Drives MainActivity under Robolectric with an Amplifier registered in the UsbManager;
 * ShadowAmplifierConnection routes the activity's control transfers to it. The Amplifier's fields
 * act as the device's state, and its received list records each accepted message. Each test sets
 * that state, starts the activity or sends a USB broadcast, then advances the main looper so that
 * delayed work and read-back run before it asserts. Calling attach() before or after start()
 * decides whether the activity finds the device at launch.
 */
package com.zalrelin.usbcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import amplifier.Amplifier;
import amplifier.ShadowAmplifierConnection;

import com.zalrelin.usbcontroller.view.StartPointSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the main screen does, with the stand-in amplifier on the USB port where a control needs one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAmplifierConnection.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Test
    public void startsOnTheMainScreenWithNoDevice() {
        start();

        // With no device, the name shows No_device and the activity keeps running, unlike with an
        // unknown device, which closes it.
        assertEquals(app.getString(R.string.No_device), text(R.id.usb_ha_name));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void findsTheDeviceAtStartAndShowsItsState() {
        Amplifier amp = attach(true);
        // State set before start() is what the first read after launch returns.
        amp.version = new int[] {2, 0, 17};
        amp.volume = 0x30;
        amp.left = 4;
        amp.filter = 2;
        amp.output = 1;
        amp.led = 1;
        amp.depop = 1;
        amp.dac = 1;
        amp.hvc = 1;
        start();

        assertEquals(app.getString(R.string.MAGIC_FLUTE), text(R.id.usb_ha_name));
        assertEquals("2.0.17", text(R.id.usb_ha_version));
        // Device volume 0x30 shows as step 36 on both the text and the bar; steps run opposite to
        // device values.
        assertEquals("36", text(R.id.usb_ha_volume_value));
        assertEquals(36, ((SeekBar) activity.findViewById(R.id.usb_ha_volume_seek_bar)).getProgress());
        // A left value of 4 reads back as +4 on the balance bar, while a right value reads back
        // negative, as the balance test shows.
        assertEquals(4.0, balance(), 0);
        assertEquals(app.getString(R.string.Slow_roll_off_Low_latency_filter), text(R.id.usb_ha_digital_filter));
        assertEquals(app.getString(R.string.output_2), text(R.id.usb_ha_output));
        assertEquals(app.getString(R.string.led_off_no_save), text(R.id.usb_ha_led));
        assertEquals(app.getString(R.string.dac_2), text(R.id.usb_ha_dac));
        assertTrue(((Switch) activity.findViewById(R.id.usb_ha_switch_depop)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.usb_ha_switch_hvc)).isChecked());

        amp.volume = 0x10;
        amp.filter = 4;
        // One second of main-looper time is enough for the periodic read to pick up the change, so
        // 0x10 then shows as 52.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("52", text(R.id.usb_ha_volume_value));
        assertEquals(app.getString(R.string.Non_over_sampling_filter), text(R.id.usb_ha_digital_filter));
    }

    @Test
    public void startsTheMagivantWithItsNameAndSwitchesItsHvcOn() {
        // Product 0xF13B under the same vendor is also accepted; hvc starts at 0 and is 1 after
        // launch, so the activity sends HVC on for this device.
        Amplifier amp = Amplifier.attach(app, 0x2FC6, 0xF13B, "MAGIVANT", true);
        start();

        assertEquals(app.getString(R.string.MAGIVANT), text(R.id.usb_ha_name));
        assertEquals(R.drawable.magivant_icon, shadowOf(((ImageView)
                activity.findViewById(R.id.usb_ha_image)).getDrawable()).getCreatedFromResId());
        assertEquals(1, amp.hvc);
    }

    @Test
    public void permissionGrantStartsTheDeviceAndDenialDoesNot() {
        Amplifier amp = attach(false);
        start();
        assertTrue(amp.received.isEmpty());

        // A denied result leaves the screen on No_device and sends nothing to the device.
        broadcast(new Intent("com.zalrelin.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, amp.device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        assertTrue(amp.received.isEmpty());
        assertEquals(app.getString(R.string.No_device), text(R.id.usb_ha_name));

        // The manager is marked as permitting the device before the grant broadcast, so its state
        // agrees with the extra.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(amp.device, true);
        broadcast(new Intent("com.zalrelin.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, amp.device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        assertEquals(app.getString(R.string.MAGIC_FLUTE), text(R.id.usb_ha_name));
        assertEquals("1.2.3", text(R.id.usb_ha_version));
    }

    @Test
    public void plugAndUnplug() {
        // The activity is started before the device exists, so the device can only arrive through
        // the attached broadcast.
        start();
        Amplifier amp = attach(true);
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, amp.device));
        assertEquals(app.getString(R.string.MAGIC_FLUTE), text(R.id.usb_ha_name));
        assertEquals("1.2.3", text(R.id.usb_ha_version));

        shadowOf(app.getSystemService(UsbManager.class)).removeUsbDevice(amp.device);
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, amp.device));
        assertEquals(app.getString(R.string.No_device), text(R.id.usb_ha_name));
        // On detach the screen resets: the version to 0.0.0 and the volume text to empty.
        assertEquals("0.0.0", text(R.id.usb_ha_version));
        assertEquals("", text(R.id.usb_ha_volume_value));
        // Nothing more is sent in the two seconds that follow, so reads stop once the device is
        // gone.
        int sent = amp.received.size();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(sent, amp.received.size());
    }

    @Test
    public void anotherVendorOrProductClosesTheApp() {
        // Each pair changes one id from the accepted 0x2FC6 and 0xF13A: first the vendor, then the
        // product.
        for (int[] ids : new int[][] {{0x1234, 0xF13A}, {0x2FC6, 0x1234}}) {
            Amplifier amp = Amplifier.attach(app, ids[0], ids[1], "MAGIC FLUTE", true);
            start();

            assertTrue(activity.isFinishing());
            assertNotNull(ShadowToast.getLatestToast());
            assertTrue(amp.received.isEmpty());
            // The device is removed so that the next pass's launch sees only its own device.
            shadowOf(app.getSystemService(UsbManager.class)).removeUsbDevice(amp.device);
        }
    }

    @Test
    public void volumeBarSendsEachStepsDeviceValueAndFollowsTheReadBack() {
        Amplifier amp = attach(true);
        start();
        SeekBar bar = activity.findViewById(R.id.usb_ha_volume_seek_bar);
        // The listener is taken from the shadow, so each step can be wrapped in start and stop
        // tracking calls, as a drag would be.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();

        List<Integer> sent = new ArrayList<>();
        for (int step = 0; step <= 60; step++) {
            listener.onStartTrackingTouch(bar);
            bar.setPressed(true);
            bar.setProgress(step);
            bar.setPressed(false);
            listener.onStopTrackingTouch(bar);
            assertEquals("" + step, text(R.id.usb_ha_volume_value));
            sent.add(amp.volume);
        }
        // Device values fall strictly as steps rise, from 0xFF at step 0 to 0x00 at step 60.
        for (int step = 1; step <= 60; step++) {
            assertTrue(sent.get(step) < sent.get(step - 1));
        }
        assertEquals(0xFF, (int) sent.get(0));
        assertEquals(0x00, (int) sent.get(60));
        byte[] message = amp.lastReceived(0x04);
        // Byte 6 is the low byte of the sum of bytes 0 to 5. The expected sum holds only the
        // header, the command 0x04 and the final value 0x00, so the other bytes add nothing: 193 +
        // 167 + 4 = 364, stored as 108.
        assertEquals((byte) (0xC1 + 0xA7 + 0x04), message[6]);

        amp.volume = 0xE3;
        // After the read-back, device value 0xE3 sets both the bar and the text to step 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, bar.getProgress());
        assertEquals("1", text(R.id.usb_ha_volume_value));
    }

    @Test
    public void balanceBarSendsLeftPositiveRightNegativeAndFollowsTheReadBack() {
        Amplifier amp = attach(true);
        start();
        StartPointSeekBar bar = activity.findViewById(R.id.usb_ha_channel_balance_seek_bar);

        // The right end sends left 20 and right 0, the left end sends the mirror of that, and the
        // middle sends 0 to both, after which the text shows 0.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth());
        assertEquals(20, amp.left);
        assertEquals(0, amp.right);
        assertEquals("20.0", text(R.id.usb_ha_channel_balance_value));
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        assertEquals(0, amp.left);
        assertEquals(20, amp.right);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        assertEquals(0, amp.left);
        assertEquals(0, amp.right);
        assertEquals("0", text(R.id.usb_ha_channel_balance_value));
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);

        amp.right = 7;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(-7.0, balance(), 0);
    }

    @Test
    public void eachChoiceSheetSendsThePickShowsItAndCloses() {
        Amplifier amp = attach(true);
        start();
        // Columns: the row to tap, the text showing the choice, the command byte, the number of
        // choices, the expected label and the position to pick.
        int[][] sheets = {
            {R.id.usb_ha_digital_filter_layout, R.id.usb_ha_digital_filter, 0x01, 5, R.string.Slow_roll_off_Phase_compensated_filter, 3},
            {R.id.usb_ha_output_layout, R.id.usb_ha_output, 0x02, 2, R.string.output_2, 1},
            {R.id.usb_ha_led_layout, R.id.usb_ha_led, 0x06, 3, R.string.led_off_save, 2},
            {R.id.usb_ha_dac_layout, R.id.usb_ha_dac, 0x08, 2, R.string.dac_2, 1},
        };
        for (int[] sheet : sheets) {
            RecyclerView list = openSheet(sheet[0]);
            assertEquals(sheet[3], list.getAdapter().getItemCount());

            list.findViewHolderForAdapterPosition(sheet[5]).itemView.performClick();
            // Byte 3 of the last message with that command carries the picked position.
            assertEquals(sheet[5], amp.lastReceived(sheet[2])[3]);
            assertEquals(app.getString(sheet[4]), text(sheet[1]));
            // 300 ms lets the sheet's closing run before the test checks that it is gone.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(3, amp.filter);
        assertEquals(1, amp.output);
        assertEquals(2, amp.led);
        assertEquals(1, amp.dac);

        // Reopened, the filter sheet ticks row 3, the value picked above, and cancel closes it
        // without sending anything.
        RecyclerView list = openSheet(R.id.usb_ha_digital_filter_layout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(R.drawable.check_green,
                shadowOf(((ImageView) row.findViewById(R.id.check)).getDrawable()).getCreatedFromResId());
        int sent = amp.received.size();
        sheet.findViewById(R.id.cancel_btn).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(sent, amp.received.size());
    }

    @Test
    public void depopAndHvcSwitchesSendTheirCommandsAndFollowTheReadBack() {
        Amplifier amp = attach(true);
        amp.depop = 1;
        amp.hvc = 1;
        start();
        Switch depop = activity.findViewById(R.id.usb_ha_switch_depop);
        Switch hvc = activity.findViewById(R.id.usb_ha_switch_hvc);
        assertTrue(hvc.isChecked());

        // Toggling depop from 1 sends 0; HVC goes from 1 to 0 and back to 1, and byte 3 of its
        // 0x07 message carries the new state.
        toggle(depop);
        assertEquals(0, amp.depop);
        toggle(hvc);
        assertEquals(0, amp.hvc);
        assertEquals(0, amp.lastReceived(0x07)[3]);
        toggle(hvc);
        assertEquals(1, amp.hvc);

        // A depop value changed on the device is read back onto the switch.
        amp.depop = 1;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(depop.isChecked());
    }

    @Test
    public void withNoDeviceEachControlToastsAndSendsNothing() {
        // The device is attached after launch with no broadcast, so the activity has none: each
        // control must toast, open no sheet and send nothing.
        start();
        Amplifier amp = attach(true);

        for (int row : new int[] {R.id.usb_ha_digital_filter_layout, R.id.usb_ha_output_layout,
                R.id.usb_ha_led_layout, R.id.usb_ha_dac_layout}) {
            ShadowToast.reset();
            activity.findViewById(row).performClick();
            assertNotNull(ShadowToast.getLatestToast());
        }
        for (int id : new int[] {R.id.usb_ha_switch_depop, R.id.usb_ha_switch_hvc}) {
            ShadowToast.reset();
            toggle(activity.findViewById(id));
            assertNotNull(ShadowToast.getLatestToast());
        }
        ShadowToast.reset();
        StartPointSeekBar balance = activity.findViewById(R.id.usb_ha_channel_balance_seek_bar);
        touch(balance, MotionEvent.ACTION_DOWN, 0);
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(amp.received.isEmpty());
    }

    /**
     * The vendor and product ids that the activity accepts; permission decides whether it may open
     * the device at launch.
     */
    private Amplifier attach(boolean permission) {
        return Amplifier.attach(app, 0x2FC6, 0xF13A, "MAGIC FLUTE USB", permission);
    }

    /**
     * setup() takes the activity through create, start and resume; the 450 ms idle then runs the
     * work it posted, including the first device reads.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(450, TimeUnit.MILLISECONDS);
    }

    private void broadcast(Intent intent) {
        // Setting the package limits delivery to this app's receivers, and the idle lets the
        // activity act on the broadcast before the test asserts.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(450, TimeUnit.MILLISECONDS);
    }

    private RecyclerView openSheet(int row) {
        activity.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet.findViewById(R.id.recyclerView);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private double balance() {
        // The bar has no getter for its value, so the private field is read by reflection.
        return ReflectionHelpers.getField(activity.findViewById(R.id.usb_ha_channel_balance_seek_bar), "value");
    }

    private static void toggle(Switch button) {
        button.setPressed(true);
        button.setChecked(!button.isChecked());
        button.setPressed(false);
    }

    private static void touch(View view, int action, float x) {
        // Down time and event time are 0, y is 10 and there is no meta state; the bar reads only x
        // and the action.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }
}
