/*
 * RelativeLayout that holds a GoogleMap reference for other code to set, and leaves touch dispatch
 * entirely to the parent class.
 */
package com.galmetia.network.ui.map

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.google.android.gms.maps.GoogleMap

class MapContainer(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var map: GoogleMap? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }
}
