package app.badge.ui

import android.widget.ListView

/**
 * Runnable for updating list view selection.
 *
 * @property listView The ListView to modify
 * @property position The position to select
 */
internal class ListSelectRunnable(private val listView: ListView, private val position: Int) : Runnable {
    /**
     * Scrolls, then marks the row checked and selected; position must be within the adapter's
     * range.
     */
    override fun run() {
        listView.smoothScrollToPosition(position)
        listView.clearFocus()
        listView.requestFocusFromTouch()
        listView.setItemChecked(position, true)
        listView.setSelection(position)
    }
}
