/*
 * Checks the parts of the screen outside the activity: the inflated main binding, a choice sheet
 * filled by DigitalFilterAdapter, StartPointSeekBar's touch reports and IntervalTimer's timing.
 * Views are inflated with a context wrapped in the app theme. No window lays them out, so the
 * tests measure and lay them out by hand where positions matter.
 */
package com.zalrelin.usbcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrelin.usbcontroller.databinding.MainBinding;
import com.zalrelin.usbcontroller.databinding.MainBindingImpl;
import com.zalrelin.usbcontroller.view.KylaSightBottomSheetDialog;
import com.zalrelin.usbcontroller.view.StartPointSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The parts that the screen is built from: the layout and its binding, the choice sheet, the balance bar, the timer. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * Wrapped in the app theme, so that layouts reading theme attributes can inflate.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_UsbController);

    @Test
    public void mainLayoutInflatesIntoItsBinding() {
        MainBinding binding = MainBinding.inflate(LayoutInflater.from(context));

        assertTrue(binding instanceof MainBindingImpl);
        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.usb_ha_channel_balance_seek_bar), binding.usbHaChannelBalanceSeekBar);
        assertSame(root.findViewById(R.id.usb_ha_switch_hvc), binding.usbHaSwitchHvc);
        assertSame(root.findViewById(R.id.usb_ha_volume_value), binding.usbHaVolumeValue);
        // A maximum of 60 gives the 61 volume steps, 0 to 60, that the activity uses.
        assertEquals(60, binding.usbHaVolumeSeekBar.getMax());
    }

    @Test
    public void choiceSheetTicksOnlyTheCheckedRow() {
        KylaSightBottomSheetDialog dialog = new KylaSightBottomSheetDialog(context);
        View sheet = LayoutInflater.from(context).inflate(R.layout.usb_digital_filter_dialog, null);
        dialog.setContentView(sheet);
        dialog.show();
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // The list gets its layout manager here, and the adapter shows three rows with row 1
        // checked.
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new DigitalFilterAdapter(context, new ArrayList<>(Arrays.asList("a", "b", "c")), 1));
        // With no window pass, measure and a 1000-pixel layout create the row views, so getChildAt
        // can reach all three.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        assertTrue(dialog.isShowing());
        assertEquals(3, list.getChildCount());
        for (int row = 0; row < 3; row++) {
            ImageView check = list.getChildAt(row).findViewById(R.id.check);
            TextView text = list.getChildAt(row).findViewById(R.id.text);
            // Only row 1 gets the green tick and red text; the others get the uncheck drawable and
            // white text.
            int tick = row == 1 ? R.drawable.check_green : R.drawable.uncheck;
            int colour = context.getColor(row == 1 ? R.color.redcustom : R.color.white);
            assertEquals(tick, shadowOf(check.getDrawable()).getCreatedFromResId());
            assertEquals(colour, text.getCurrentTextColor());
        }
    }

    @Test
    public void balanceBarReportsADragWithinItsRangeAndNotSetProgress() {
        // Taken from the main layout so that the bar has that layout's range and thumbs; it is
        // laid out 400 px wide with no window.
        StartPointSeekBar bar = MainBinding.inflate(LayoutInflater.from(context)).usbHaChannelBalanceSeekBar;
        bar.layout(0, 0, 400, 40);
        List<String> events = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override public void onOnSeekBarStart(StartPointSeekBar b) { events.add("start"); }
            @Override public void onOnSeekBarValueChange(StartPointSeekBar b, double value) { events.add("" + value); }
            @Override public void onOnSeekBarStop(StartPointSeekBar b) { events.add("stop"); }
        });

        // A down at x 200, the middle of 400, reports 0.0. A move past the right end is clamped to
        // 20.0, and one left of 0 to -20.0. The setProgress call afterwards adds no event.
        touch(bar, MotionEvent.ACTION_DOWN, 200);
        touch(bar, MotionEvent.ACTION_MOVE, 1000);
        touch(bar, MotionEvent.ACTION_MOVE, -50);
        touch(bar, MotionEvent.ACTION_UP, -50);
        bar.setProgress(5.0);

        assertEquals(Arrays.asList("start", "0.0", "20.0", "-20.0", "stop"), events);
    }

    @Test
    public void intervalTimerRunsEachIntervalUntilStopped() {
        int[] runs = {0};
        // From Java, the Kotlin () -> Unit task must return Unit.INSTANCE.
        IntervalTimer timer = new IntervalTimer(500L, () -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        timer.start();
        // With a 500 ms interval, 1200 ms covers the runs at 500 and 1000, which makes 2.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals(2, runs[0]);

        timer.stop();
        // Five more seconds after stop() bring no further run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, runs[0]);
    }

    private static void touch(View view, int action, float x) {
        // Only x drives the bar; y 20 lies within its 40 px height.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
    }
}
