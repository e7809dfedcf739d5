package app.map.ads

import androidx.databinding.DataBindingComponent
import androidx.fragment.app.Fragment

class FormatterProvider(fragment: Fragment) : DataBindingComponent {

    /**
     * One instance is created per provider, and every getAdRangeFormatter() call returns it.
     */
    val formatter = AdRangeFormatter(fragment)

    override fun getAdRangeFormatter(): AdRangeFormatter = formatter
}
