/*
 * Opens a campaign's web site when the map fragment delivers a campaign result. A WEB_VIEW launch
 * type opens it inside the app through navigation, and any other launch type opens an external
 * browser. Nothing happens for a null result, or when the icon URL, icon file name or site URL is
 * empty.
 */
package app.map.ads

import android.os.Bundle
import androidx.navigation.Navigation
import app.repository.CampaignGameData
import app.util.AppUtils
import com.galmetia.network.R
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.ui.map.MapFragment

class CampaignEventListener(private val mapFragment: MapFragment) : MapFragment.ResultListener {
    /**
     * Called when the result is returned.
     *
     * @param data the returned data.
     */
    override fun onResult(data: CampaignGameData?) {
        data?.let { eventData ->
            if (eventData.iconUrl.isNotEmpty() &&
                eventData.iconFileName.isNotEmpty() &&
                eventData.webSiteUrl.isNotEmpty()
            ) {
                when (eventData.launchType) {
                    ServerResponse.CampaignGameEvent.LaunchType.WEB_VIEW -> {
                        // If the fragment has no view yet, or its view is already gone, the in-app
                        // navigation is silently skipped.
                        mapFragment.view?.let {
                            Navigation.findNavController(it)
                                .navigate(
                                    R.id.action_to_swap_battle,
                                    Bundle().apply {

                                        putString("url", eventData.webSiteUrl)
                                        putString("title", eventData.eventTitle)
                                        // The request type is sent as its enum ordinal, so the
                                        // receiving screen must map it back by position.
                                        // Reordering that enum changes the meaning of the value
                                        // sent.
                                        putInt("webRequestType", eventData.webRequestType.ordinal)
                                    }
                                )
                        }
                    }

                    else -> {
                        // requireContext throws if the fragment is not attached at the time the
                        // result arrives.
                        AppUtils.openUrlInBrowser(eventData.webSiteUrl, mapFragment.requireContext())
                    }
                }
            }
        }
    }
}
