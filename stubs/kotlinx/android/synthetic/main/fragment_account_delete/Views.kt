// Stand-in for Kotlin Android Extensions' synthetic view properties of layout fragment_account_delete (the plugin no
// longer runs): each finds its view by id in the Fragment's view.
package kotlinx.android.synthetic.main.fragment_account_delete

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galmetia.network.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.close_button get() = SyntheticViews.find<View>(this, R.id.close_button)
val Fragment.btn_agree get() = SyntheticViews.find<TextView>(this, R.id.btn_agree)
val Fragment.agree_view get() = SyntheticViews.find<View>(this, R.id.agree_view)
