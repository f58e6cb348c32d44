/*
 * Sets its background to homeBackground on reset and to homeConnected on showConnected.
 * ArcProgessView has methods with the same names that recolour its ring.
 */
package com.sec.free.vpn.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.sec.free.vpn.R

/**
 * The area around the connect circle, tinted green while connected.
 */
class ArcProgessViewParent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun reset() = setBackgroundColor(ContextCompat.getColor(context, R.color.homeBackground))

    fun showConnected() = setBackgroundColor(ContextCompat.getColor(context, R.color.homeConnected))
}
