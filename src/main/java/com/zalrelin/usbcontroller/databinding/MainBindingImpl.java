/*
 * Builds the main screen binding by mapping the inflated view tree into a 25-slot array, then
 * handing the slots to MainBinding's constructor. The static id table gives each view id its slot,
 * and slot 0 is the root ConstraintLayout. The layout has no bound variables and no observable
 * fields, so the binding lifecycle methods only track one dirty flag: invalidateAll sets it and
 * asks for a rebind, hasPendingBindings reports it, and executeBindings clears it. Every read and
 * write of the flag inside these methods holds the instance lock.
 */
package com.zalrelin.usbcontroller.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalrelin.usbcontroller.R;

/**
 * <p> Description  : 主页面布局的绑定
 */
public class MainBindingImpl extends MainBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no included bindings
     * to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 24 are the views with ids, and slot 0 is the root. The count of 25 passed to
        // mapBindings must stay one above the highest slot here, or the array is too small.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.usb_ha_device_layout, 1);
        sViewsWithIds.put(R.id.usb_ha_image, 2);
        sViewsWithIds.put(R.id.usb_ha_name, 3);
        sViewsWithIds.put(R.id.usb_ha_version, 4);
        sViewsWithIds.put(R.id.usb_ha_volume_value, 5);
        sViewsWithIds.put(R.id.usb_ha_volume_down, 6);
        sViewsWithIds.put(R.id.usb_ha_volume_seek_bar, 7);
        sViewsWithIds.put(R.id.usb_ha_volume_up, 8);
        sViewsWithIds.put(R.id.usb_ha_digital_filter_layout, 9);
        sViewsWithIds.put(R.id.usb_ha_digital_filter, 10);
        sViewsWithIds.put(R.id.arrows, 11);
        sViewsWithIds.put(R.id.usb_ha_output_layout, 12);
        sViewsWithIds.put(R.id.usb_ha_output, 13);
        sViewsWithIds.put(R.id.usb_ha_dac_layout, 14);
        sViewsWithIds.put(R.id.usb_ha_dac, 15);
        sViewsWithIds.put(R.id.usb_ha_switch_hvc, 16);
        sViewsWithIds.put(R.id.usb_ha_led_layout, 17);
        sViewsWithIds.put(R.id.usb_ha_led, 18);
        sViewsWithIds.put(R.id.led_arrows, 19);
        sViewsWithIds.put(R.id.usb_ha_switch_depop, 20);
        sViewsWithIds.put(R.id.usb_ha_channel_balance_value, 21);
        sViewsWithIds.put(R.id.usb_ha_balance_scale_down, 22);
        sViewsWithIds.put(R.id.usb_ha_channel_balance_seek_bar, 23);
        sViewsWithIds.put(R.id.usb_ha_balance_scale_up, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's tree and stores each view in the slot its id maps to,
        // giving the array the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private MainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing here is observed. Each slot is cast in MainBinding's
        // parameter order; for example, R.id.arrows maps to slot 11, so bindings[11] becomes the
        // arrows field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (com.zalrelin.usbcontroller.view.StartPointSeekBar) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.Switch) bindings[20]
            , (android.widget.Switch) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root layout's tag once mapping has finished with it.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Starts with a pending rebind so the binding lifecycle runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses, standing for "everything changed".
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means executeBindings has not yet run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so a change never triggers a rebind, since no fields are registered for
        // observation.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, because no view value depends on a variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
