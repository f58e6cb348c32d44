package com.sec.free.vpn.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sec.free.vpn.R

/**
 * The ring around the connect circle: a full accent ring when idle, a part ring while connecting and a full
 * green ring when connected.
 */
class ArcProgessView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12f
        color = ContextCompat.getColor(context, R.color.colorAccent)
    }
    private var sweep = 360f

    fun reset() = showState(R.color.colorAccent, 360f)

    fun startConnecting() = showState(R.color.colorConnecting, 120f)

    fun showConnected() = showState(R.color.colorGreen, 360f)

    private fun showState(color: Int, sweep: Float) {
        paint.color = ContextCompat.getColor(context, color)
        this.sweep = sweep
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        canvas.drawArc(inset, inset, width - inset, height - inset, -90f, sweep, false, paint)
    }
}
