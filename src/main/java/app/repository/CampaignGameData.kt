/*
 * Holds a campaign game event's icon, link, title and launch settings; every field has a default,
 * so requests default to GET, opened in the browser.
 */
package app.repository

import com.galmetia.network.remote.ServerResponse

data class CampaignGameData(
    val iconUrl: String = "",
    val iconFileName: String = "",
    val isIconLottie: Boolean = false,
    val webSiteUrl: String = "",
    val eventTitle: String = "",
    val webRequestType: ServerResponse.CampaignGameEvent.WebRequestType = ServerResponse.CampaignGameEvent.WebRequestType.GET,
    val launchType: ServerResponse.CampaignGameEvent.LaunchType = ServerResponse.CampaignGameEvent.LaunchType.BROWSER
)
