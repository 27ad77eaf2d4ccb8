package com.zalmevia.ketang.extend

import android.app.Activity
import android.content.res.Resources

fun Int.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

fun Activity.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
