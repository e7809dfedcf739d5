/*
 * A Glide target that puts a loaded station photo into the given view and logs how long the load
 * took. The view must be an ImageView, since both lines that use it cast it. The time is logged in
 * seconds, so 2500 ms since startTime logs as 2.5 sec. Clearing the load only logs a warning.
 */
package app.map.ads

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.log.NetLog
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galmetia.network.ui.map.MapFragment
import java.net.URL

internal class GoStationPhotoTarget(
    private val startTime: Long,
    private val mapFragment: MapFragment,
    photoUrl: URL,
    private val imageView: View
) : CustomTarget<Drawable?>() {

    override fun onResourceReady(
        resource: Drawable, transition: Transition<in Drawable?>?
    ) {
        NetLog.instance.logInfo(
            mapFragment.javaClass.simpleName,
            "load GoStation photo, time = ${(System.currentTimeMillis() - startTime) / 1000f} sec"
        )
        (imageView as ImageView).setImageDrawable(resource)
        (imageView as ImageView).scaleType =
            ImageView.ScaleType.CENTER_CROP;
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        NetLog.instance.logWarn(
            mapFragment.javaClass.simpleName,
            "onLoadCleared"
        )
    }
}
