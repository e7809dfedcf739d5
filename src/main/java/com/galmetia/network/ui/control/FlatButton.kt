package com.galmetia.network.ui.control

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.crash.Styleables
import app.net.FontCache

/**
 * The app's text and text button: a TextView whose font file under assets/fonts is named by the
 * same attribute FontEditText reads first.
 */
open class FlatButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        val a = context.obtainStyledAttributes(attrs, Styleables.layoutSubsetAttrs)
        a.getString(0)?.takeIf { it.isNotEmpty() }?.let {
            typeface = FontCache.getInstance().getTypeface(context, it)
        }
        a.recycle()
    }
}
