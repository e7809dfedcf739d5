/*
 * Draws a bar sized from a drawable bitmap. The bitmap fills a left-hand rectangle through a
 * clamped shader, then a solid-colour rectangle spans the measured width. The bitmap and shader
 * are built once at construction and shared by every draw.
 */
package com.galmetia.network.ui.control

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.galmetia.network.R

class ProgressView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    private var bitmap: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.db_progress_bar)
    private var paint: Paint? = null
    private val shader: BitmapShader?

    init {
        // If the resource fails to decode, bitmap is null, no shader is made and onDraw draws
        // nothing.
        shader = bitmap?.run { BitmapShader(this, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        paint = Paint().apply {
            this.shader = this@ProgressView.shader
        }
        paint?.apply { isAntiAlias = true }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val progressWidth = 0f

        paint?.run {
            this.shader = this@ProgressView.shader
            bitmap?.let { canvas.drawRect(0f, 0f, progressWidth, it.height.toFloat(), this) }
            // The shader must be cleared before the second rectangle; otherwise the solid colour
            // would be ignored and the bitmap drawn instead.
            this.shader = null
            this.color = -0xeed0c5
            bitmap?.let { canvas.drawRect(0f, 0f, measuredWidth.toFloat(), it.height.toFloat(), this) }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The natural size is the bitmap's. EXACTLY takes the given size and AT_MOST caps it, so a
        // 400-pixel-wide bitmap measures 300 under AT_MOST 300 and 500 under EXACTLY 500.
        val progressWidth = bitmap?.width ?: 0
        var resultWidth = progressWidth

        // Respect AT_MOST value if that was what is called for by widthMeasureSpec
        val modeW = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        if (modeW == MeasureSpec.EXACTLY || modeW == MeasureSpec.AT_MOST && resultWidth > widthSize) {
            resultWidth = widthSize
        }
        var resultHeight = bitmap?.height ?: 0

        // Respect AT_MOST value if that was what is called for by heightMeasureSpec
        val modeH = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        if (modeH == MeasureSpec.EXACTLY || modeH == MeasureSpec.AT_MOST && resultHeight > heightSize) {
            resultHeight = heightSize
        }
        setMeasuredDimension(resultWidth, resultHeight)
    }
}
