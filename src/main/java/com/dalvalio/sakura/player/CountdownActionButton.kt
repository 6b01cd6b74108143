package com.dalvalio.sakura.player

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The skip intro / outro button: it shows its label with the seconds left and runs the
 * countdown's end action at zero, unless it is cancelled first.
 */
class CountdownActionButton(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var label = ""
    private var remaining = 0
    private var onFinished: (() -> Unit)? = null
    private val tick = Runnable { onTick() }

    init {
        isFocusable = true
        isClickable = true
    }

    fun start(label: String, seconds: Int, onFinished: () -> Unit) {
        cancel()
        this.label = label
        remaining = seconds
        this.onFinished = onFinished
        render()
        visibility = VISIBLE
        postDelayed(tick, 1_000)
    }

    fun cancel() {
        removeCallbacks(tick)
        onFinished = null
        visibility = GONE
    }

    private fun onTick() {
        remaining--
        if (remaining > 0) {
            render()
            postDelayed(tick, 1_000)
            return
        }
        // Cleared before running, so the action may start a new countdown.
        val done = onFinished
        cancel()
        done?.invoke()
    }

    private fun render() {
        text = "$label（$remaining）"
    }
}
