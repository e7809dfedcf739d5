/*
 * RecyclerView for XML inflation that always uses a vertical LinearLayoutManager and adds one
 * DayOfWeekItemDecoration.
 */
package com.galmetia.network.maputil.greenhour

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.map.greenhour.DayOfWeekItemDecoration

class DayOfWeekListView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        addItemDecoration(DayOfWeekItemDecoration())
    }

}
