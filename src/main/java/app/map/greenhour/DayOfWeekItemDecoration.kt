package app.map.greenhour

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Separates the day rows with a thin line under every row but the last.
 */
class DayOfWeekItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.LTGRAY }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(parent.getChildAdapterPosition(view), state)) {
            outRect.bottom = DIVIDER_HEIGHT
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasDivider(parent.getChildAdapterPosition(child), state)) {
                val top = child.bottom.toFloat()
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + DIVIDER_HEIGHT, paint)
            }
        }
    }

    private fun hasDivider(position: Int, state: RecyclerView.State): Boolean =
        position != RecyclerView.NO_POSITION && position < state.itemCount - 1

    companion object {
        private const val DIVIDER_HEIGHT = 1
    }
}
