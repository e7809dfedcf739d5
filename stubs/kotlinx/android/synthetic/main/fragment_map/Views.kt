// Stand-in for Kotlin Android Extensions' synthetic view properties of layout fragment_map (the plugin no longer runs):
// it finds its view by id in the Fragment's view.
package kotlinx.android.synthetic.main.fragment_map

import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.galmetia.network.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.map_loading get() = SyntheticViews.find<RelativeLayout>(this, R.id.map_loading)
