/*
 * Launches MainActivity with a permitted Amplifier attached, prints the state each control shows,
 * then renders the window into a PNG. The qualifiers fix the screen size, and the native graphics
 * mode makes draw() produce real pixels.
 */
package com.zalrelin.usbcontroller;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import amplifier.Amplifier;
import amplifier.ShadowAmplifierConnection;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone would, with the stand-in amplifier plugged in and permitted: prints
 * what the screen shows and saves it as target/screen.png. Not a test; run it with
 * {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAmplifierConnection.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Amplifier.attach(app, 0x2FC6, 0xF13A, "MAGIC FLUTE", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of main-looper time lets the activity's first reads fill the screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // labels and ids run in parallel, index for index.
        String[] labels = {"Device", "Version", "Volume", "Balance", "Digital filter", "Output", "LED", "DAC", "DEPOP", "HVC"};
        int[] ids = {R.id.usb_ha_name, R.id.usb_ha_version, R.id.usb_ha_volume_value, R.id.usb_ha_channel_balance_value,
            R.id.usb_ha_digital_filter, R.id.usb_ha_output, R.id.usb_ha_led, R.id.usb_ha_dac,
            R.id.usb_ha_switch_depop, R.id.usb_ha_switch_hvc};
        for (int i = 0; i < ids.length; i++) {
            View view = activity.findViewById(ids[i]);
            // The two switches report on or off; every other id is a TextView.
            String shown = view instanceof CompoundButton
                    ? (((CompoundButton) view).isChecked() ? "on" : "off")
                    : ((TextView) view).getText().toString();
            System.out.println(labels[i] + ": " + shown);
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out window's size, so the whole decor view fits.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist;
        // PNG ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }
}
