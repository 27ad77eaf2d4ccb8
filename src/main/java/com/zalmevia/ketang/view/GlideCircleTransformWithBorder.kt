package com.zalmevia.ketang.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zalmevia.ketang.extend.dpToPx
import java.security.MessageDigest

class GlideCircleTransformWithBorder(borderWidth: Int, borderColor: Int) : CircleCrop() {
    private val key = "GlideCircleTransformWithBorder($borderWidth,$borderColor)"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = borderWidth.dpToPx()
        color = borderColor
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = super.transform(pool, toTransform, outWidth, outHeight)
        val center = circle.width / 2f
        Canvas(circle).drawCircle(center, center, center - paint.strokeWidth / 2, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(key.toByteArray())

    override fun equals(other: Any?) = other is GlideCircleTransformWithBorder && other.key == key

    override fun hashCode() = key.hashCode()
}
