package app.ui.view.ext

import android.util.TypedValue
import android.view.View

/**
 * Converts a size in dp to pixels with this view's display metrics, e.g. 16 dp at density 2.0
 * gives 32 px.
 */
fun View.dp(value: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics)
