// Stand-in for Kotlin Android Extensions' synthetic view properties of layout fragment_my_plan (the plugin no longer
// runs): each finds its view by id in the Fragment's view.
package kotlinx.android.synthetic.main.fragment_my_plan

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galmetia.network.R
import com.galmetia.network.ui.control.ObservableWebView
import kotlinx.android.synthetic.SyntheticViews

val Fragment.close_button get() = SyntheticViews.find<View>(this, R.id.close_button)
val Fragment.web_view get() = SyntheticViews.find<ObservableWebView>(this, R.id.web_view)
val Fragment.loading_view get() = SyntheticViews.find<View>(this, R.id.loading_view)
val Fragment.title get() = SyntheticViews.find<TextView>(this, R.id.title)
