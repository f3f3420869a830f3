/*
 * Opens a Material bottom sheet and, after its base setup, stretches the dialog window to full
 * width and to the default display's pixel height.
 */
package com.zalrelin.usbcontroller.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialog

class KylaSightBottomSheetDialog : BottomSheetDialog {
    /**
     * Each constructor asserts the context with !!, so a null context throws a
     * NullPointerException before the dialog is built.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, theme: Int) : super(context!!, theme)
    protected constructor(
        context: Context?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context!!, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var height = getScreenHeight(context)
        // A zero height would give a zero-tall window, so MATCH_PARENT is used instead.
        if (height == 0) {
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height)
    }

    companion object {
        fun getScreenHeight(context: Context): Int {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            return windowManager.defaultDisplay.height
        }
    }
}
