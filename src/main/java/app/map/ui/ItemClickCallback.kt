/*
 * Callback contract that reports a tapped view, its item and its position.
 */
package app.map.ui

import android.view.View

interface ItemClickCallback<T> {
    fun onItemClick(view: View?, item: T, position: Int)
}
