package app.renrelor.ui

import android.view.View
import com.galmetia.network.ui.renrelor.RenreLorPage
import n.s.r_2

class RenreLorBackClickListener(private val page: RenreLorPage) : View.OnClickListener {
    override fun onClick(view: View?) {
        // No-op when the page has no view.
        page.view?.let { r_2.b(it).f() }
    }
}
