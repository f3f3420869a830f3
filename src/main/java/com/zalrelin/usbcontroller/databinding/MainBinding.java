/*
 * Holds the views of the main screen layout (R.layout.main), one final field per view, each set
 * once by the protected constructor. A concrete subclass finds the views and passes them in. The
 * static inflate and bind overloads either inflate that layout or wrap a view tree that already
 * uses it, and return the binding. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads or the matching
 * ViewDataBinding call.
 */
package com.zalrelin.usbcontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalrelin.usbcontroller.R;
import com.zalrelin.usbcontroller.view.StartPointSeekBar;

/**
 * <p> Description  : 主页面布局的绑定
 */
public abstract class MainBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrows;

    @NonNull
    public final ImageView ledArrows;

    @NonNull
    public final ImageView usbHaBalanceScaleDown;

    @NonNull
    public final ImageView usbHaBalanceScaleUp;

    /**
     * Channel balance uses the custom StartPointSeekBar, while volume uses a plain SeekBar; the
     * subclass casts each found view to the field's type, so changing a view's class in the layout
     * without changing it here makes construction fail with a ClassCastException.
     */
    @NonNull
    public final StartPointSeekBar usbHaChannelBalanceSeekBar;

    @NonNull
    public final TextView usbHaChannelBalanceValue;

    @NonNull
    public final TextView usbHaDac;

    @NonNull
    public final LinearLayout usbHaDacLayout;

    @NonNull
    public final LinearLayout usbHaDeviceLayout;

    @NonNull
    public final TextView usbHaDigitalFilter;

    @NonNull
    public final LinearLayout usbHaDigitalFilterLayout;

    @NonNull
    public final ImageView usbHaImage;

    @NonNull
    public final TextView usbHaLed;

    @NonNull
    public final LinearLayout usbHaLedLayout;

    @NonNull
    public final TextView usbHaName;

    @NonNull
    public final TextView usbHaOutput;

    @NonNull
    public final LinearLayout usbHaOutputLayout;

    @NonNull
    public final Switch usbHaSwitchDepop;

    @NonNull
    public final Switch usbHaSwitchHvc;

    @NonNull
    public final TextView usbHaVersion;

    @NonNull
    public final ImageView usbHaVolumeDown;

    @NonNull
    public final SeekBar usbHaVolumeSeekBar;

    @NonNull
    public final ImageView usbHaVolumeUp;

    @NonNull
    public final TextView usbHaVolumeValue;

    /**
     * Parameters are positional and the subclass passes them in exactly this order, so adding,
     * removing or reordering a view must be done in both places; _localFieldCount tells
     * ViewDataBinding how many observable fields it tracks.
     */
    protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView arrows, ImageView ledArrows, ImageView usbHaBalanceScaleDown, ImageView usbHaBalanceScaleUp, StartPointSeekBar usbHaChannelBalanceSeekBar, TextView usbHaChannelBalanceValue, TextView usbHaDac, LinearLayout usbHaDacLayout, LinearLayout usbHaDeviceLayout, TextView usbHaDigitalFilter, LinearLayout usbHaDigitalFilterLayout, ImageView usbHaImage, TextView usbHaLed, LinearLayout usbHaLedLayout, TextView usbHaName, TextView usbHaOutput, LinearLayout usbHaOutputLayout, Switch usbHaSwitchDepop, Switch usbHaSwitchHvc, TextView usbHaVersion, ImageView usbHaVolumeDown, SeekBar usbHaVolumeSeekBar, ImageView usbHaVolumeUp, TextView usbHaVolumeValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrows = arrows;
        this.ledArrows = ledArrows;
        this.usbHaBalanceScaleDown = usbHaBalanceScaleDown;
        this.usbHaBalanceScaleUp = usbHaBalanceScaleUp;
        this.usbHaChannelBalanceSeekBar = usbHaChannelBalanceSeekBar;
        this.usbHaChannelBalanceValue = usbHaChannelBalanceValue;
        this.usbHaDac = usbHaDac;
        this.usbHaDacLayout = usbHaDacLayout;
        this.usbHaDeviceLayout = usbHaDeviceLayout;
        this.usbHaDigitalFilter = usbHaDigitalFilter;
        this.usbHaDigitalFilterLayout = usbHaDigitalFilterLayout;
        this.usbHaImage = usbHaImage;
        this.usbHaLed = usbHaLed;
        this.usbHaLedLayout = usbHaLedLayout;
        this.usbHaName = usbHaName;
        this.usbHaOutput = usbHaOutput;
        this.usbHaOutputLayout = usbHaOutputLayout;
        this.usbHaSwitchDepop = usbHaSwitchDepop;
        this.usbHaSwitchHvc = usbHaSwitchHvc;
        this.usbHaVersion = usbHaVersion;
        this.usbHaVolumeDown = usbHaVolumeDown;
        this.usbHaVolumeSeekBar = usbHaVolumeSeekBar;
        this.usbHaVolumeUp = usbHaVolumeUp;
        this.usbHaVolumeValue = usbHaVolumeValue;
    }

    /**
     * The root is used as the parent for layout parameters, and attachToRoot decides whether the
     * inflated tree is added to it, as with LayoutInflater.
     */
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.main and builds the binding for it, with the given
        // component passed to the binding.
        return ViewDataBinding.<MainBinding>inflateInternal(inflater, R.layout.main, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the tree is not attached anywhere and the caller must add
     * getRoot() to a hierarchy.
     */
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument overload with a null parent and attachToRoot false.
        return ViewDataBinding.<MainBinding>inflateInternal(inflater, R.layout.main, null, false, component);
    }

    /**
     * For a view already inflated from R.layout.main, such as an activity's content view; the view
     * must come from that layout or the lookup by layout id cannot produce this binding.
     */
    public static MainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainBinding bind(@NonNull View view, @Nullable Object component) {
        // The ViewDataBinding bind call returns its base type, so the result is cast to this
        // class.
        return (MainBinding)bind(component, view, R.layout.main);
    }
}
