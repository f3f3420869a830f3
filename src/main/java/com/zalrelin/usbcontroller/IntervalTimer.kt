/*
 * Repeats a task on the main looper: start() posts the first run one interval out, and each run
 * posts the next before calling the task, so a stop() made inside the task still cancels it.
 */
package com.zalrelin.usbcontroller

import android.os.Handler
import android.os.Looper

/**
 * Runs [task] on the main thread every [intervalMs] milliseconds, from start() until stop().
 */
class IntervalTimer(private val intervalMs: Long, private val task: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            handler.postDelayed(this, intervalMs)
            task()
        }
    }

    fun start() {
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, intervalMs)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
