/*
 * Feeds a ViewPager with subscription intro pages stored by position. Each page is inflated from
 * view_pager_subscribe and filled with an optional background, title and description strings, and
 * a picture loaded through Glide. Callers fill the map with putSubIntro. The page count is simply
 * the number of entries, so positions are expected to run from 0 without gaps. The returned page
 * key is the view itself, which isViewFromObject compares by equality and destroyItem removes from
 * the container.
 */
package app.ui.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.di.GlideHelper
import com.bumptech.glide.load.DecodeFormat
import com.galmetia.network.R
import com.galmetia.network.ui.control.FlatButton
import com.galmetia.network.viewModel.SubscribeViewModel
import java.util.HashMap

internal class SubscribePagerAdapter : PagerAdapter() {

    /**
     * Keyed by page position; putting the same position again replaces the earlier intro.
     */
    private val subIntros: HashMap<Int, SubscribeViewModel.SubIntro> = HashMap()

    fun putSubIntro(position: Int, subIntroItem: SubscribeViewModel.SubIntro) {
        subIntros[position] = subIntroItem
    }

    override fun getCount(): Int {
        // Counts entries, not the highest position: entries at 0 and 2 give a count of 2, so
        // position 2 is never requested.
        return subIntros.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val defaultLayout = R.layout.view_pager_subscribe
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a null parent the root's layout params from XML are not applied.
        val view = inflater.inflate(defaultLayout, null)

        // Only a position with an entry gets its content filled and its view added to the
        // container.
        if (subIntros[position] != null) {
            subIntros[position]?.let { subIntroItem ->
                if (subIntroItem.background != 0) view.setBackgroundResource(subIntroItem.background)
                val title = view.findViewById<FlatButton>(R.id.subscribe_title)
                // title and description are string resource ids resolved against the container's
                // context.
                title.text = container.context.getString(subIntroItem.title)
                val description = view.findViewById<FlatButton>(R.id.subscribe_description)
                description.text = container.context.getString(subIntroItem.description)
                val picture: ImageView = view.findViewById(R.id.subscribe_image)
                // Loads the intro's picture into the subscribe image view, decoding with
                // ARGB_8888.
                GlideHelper.getManager(picture.context)
                        .load(subIntroItem.picture)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(view.findViewById<ImageView>(R.id.subscribe_image))
            }
            container.addView(view)
        }

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the page view returned by instantiateItem.
        container.removeView(`object` as View)
    }
}
