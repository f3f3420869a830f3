package com.zalrelin.usbcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnTheMainScreenWithNoDevice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView name = activity.findViewById(R.id.usb_ha_name);
        assertEquals(activity.getString(R.string.No_device), name.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
