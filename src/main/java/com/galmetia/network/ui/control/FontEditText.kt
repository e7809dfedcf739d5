/*
 * Applies fonts named in layout attributes to a Material text field and lets callers split an
 * Editable into per-script typeface spans. The constructor reads two font names and a fallback
 * pixel size, and sets the primary typeface on the whole view when that name is non-empty.
 * setTextFont reuses those fields. Pressing back while editing also drops focus.
 */
package com.galmetia.network.ui.control

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.util.AttributeSet
import android.view.KeyEvent
import app.crash.Styleables
import app.net.FontCache
import app.dialog.TypefaceSpan2
import com.google.android.material.textfield.TextInputEditText

class FontEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {
    private var primaryFontName: String? = null
    private var secondaryFontName: String? = null
    private var fallbackTextSize = 0f

    init {
        //set font & size
        val a = context.obtainStyledAttributes(attrs, Styleables.layoutSubsetAttrs)
        // Index 2 is read as a pixel size that defaults to 0, and indices 0 and 1 are the two font
        // names; recycle comes only after all three reads.
        fallbackTextSize = a.getDimensionPixelSize(2, 0).toFloat()
        primaryFontName = a.getString(0)
        secondaryFontName = a.getString(1)
        primaryFontName?.takeIf { it.isNotEmpty() }?.let {
            typeface = FontCache.getInstance().getTypeface(context, primaryFontName)
        }
        a.recycle()
    }

    /**
     * Back clears focus before the input method sees the key, and the event still reaches super;
     * both the down and the up event trigger it.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Spans ASCII runs with the primary font at the view's text size and the other runs
     * with the secondary font at the fallback text size.
     */
    fun setTextFont(s: Editable) {
        val c = context
        val engTypefaceId = FontCache.getInstance().getTypeface(c, primaryFontName)
        val cjkTypefaceId = FontCache.getInstance().getTypeface(c, secondaryFontName)
        // Nothing is spanned unless both typefaces resolve to non-null values.
        engTypefaceId?.apply {
            cjkTypefaceId?.apply {
                var needFontEng = false
                var start = 0
                var end = 0
                val length = s.length
                // end trails at the current index, so when a run changes at i the closed span is
                // [start, i). For example, "ab中" gets an ASCII span [0,2) here and the trailing
                // span [2,3) after the loop, while an empty Editable gets no span.
                for (i in 0 until length) {
                    val ch = s[i]
                    val isEng = isAsciiChar(ch)
                    if (i == 0) {
                        needFontEng = isAsciiChar(ch)
                    } else {
                        end = i
                    }
                    if (length == 1) {
                        end = start + 1
                    }
                    if (isEng != needFontEng || length == 1) {
                        s.setSpan(TypefaceSpan2(if (needFontEng) engTypefaceId else cjkTypefaceId,
                            if (needFontEng) textSize else fallbackTextSize),
                            start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        needFontEng = isEng
                        start = i
                    }
                }
                if (start < length) s.setSpan(TypefaceSpan2(if (!isAsciiChar(s[start])) cjkTypefaceId else engTypefaceId,
                    if (needFontEng) textSize else fallbackTextSize),
                    start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun isAsciiChar(ch: Char): Boolean {
        return ch.toInt() >= 0x00 && 0x80 > ch.toInt()
    }
}
