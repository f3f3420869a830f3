/*
 * Keeps at most one toast from this helper alive: every show call cancels the previous toast, then
 * creates, shows and stores the new one in one shared field.
 */
package unnamed

import android.content.Context
import android.widget.Toast

/**
 * 防止Toast重复调用，同名覆盖
 */
object ToastUtil {
    /**
     * Null until the first show and again after each cancel.
     */
    private var currentToast: Toast? = null

    fun showShort(context: Context, message: String) {
        cancelCurrentToast()
        currentToast = Toast.makeText(context, message, Toast.LENGTH_SHORT)?.let { it.show(); it }
    }

    fun showLong(context: Context, message: String) {
        cancelCurrentToast()
        currentToast = Toast.makeText(context, message, Toast.LENGTH_LONG)?.let { it.show(); it }
    }

    fun showCustom(context: Context, message: String, duration: Int) {
        cancelCurrentToast()
        currentToast = Toast.makeText(context, message, duration)?.let { it.show(); it }
    }

    private fun cancelCurrentToast() {
        currentToast?.cancel()
        currentToast = null
    }
}
