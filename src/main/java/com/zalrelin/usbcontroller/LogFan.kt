/*
 * Sends debug messages to Android's log, always under one tag.
 */
package com.zalrelin.usbcontroller

import android.util.Log

/**
 * Debug log of the app, under one tag.
 */
object LogFan {
    private const val TAG = "UsbController"

    fun d(message: String) {
        Log.d(TAG, message)
    }
}
