/*
 * Applies a typeface and an optional text size to the paint both when drawing and when measuring,
 * so measured text matches drawn text.
 */
package app.dialog

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import java.lang.ref.WeakReference

/**
 * 以指定字型及字級繪製文字的 Span（字級為 -1 時不變更）
 */
class TypefaceSpan2(typeface: Typeface?, textSize: Float) : MetricAffectingSpan() {
    /**
     * Held weakly; once collected, get() yields null and the paint falls back to the default
     * typeface.
     */
    private val typeface: WeakReference<Typeface?>
    private val textSize: Float

    init {
        this.typeface = WeakReference(typeface)
        this.textSize = textSize
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.typeface = typeface.get()

        // Set font size (request)
        if (textSize != -1f) {
            tp.textSize = textSize
        }
    }

    override fun updateMeasureState(p: TextPaint) {
        p.typeface = typeface.get()

        // Set font size (request)
        if (textSize != -1f) {
            p.textSize = textSize
        }
    }

    companion object
}
