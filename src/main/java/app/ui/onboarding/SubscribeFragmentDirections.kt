/*
 * Builds the navigation actions out of the subscribe screen: to the subscribe web page with a url,
 * to the map with a page name, and to main with no arguments. The url and page are nullable, and
 * putString stores a null as a present key. So the receiving side's containsKey check still passes
 * when null is passed here.
 */
package app.ui.onboarding

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmetia.network.R

class SubscribeFragmentDirections private constructor() {

  data class ActionSubscribeToSubscribeWeb(
      val url: String?
  ) : NavDirections {

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("url", url)
      return result
    }

    override fun getActionId(): Int = R.id.action_subscribe_to_subscribeWeb
  }

  data class ActionSubscribeToMap(
      val page: String?
  ) : NavDirections {

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("page", page)
      return result
    }

    override fun getActionId(): Int = R.id.action_subscribe_to_map
  }

  companion object {
    fun actionSubscribeToSubscribeWeb(url: String?): NavDirections = ActionSubscribeToSubscribeWeb(url)

    fun actionSubscribeToMap(page: String?): NavDirections = ActionSubscribeToMap(page)

    fun actionSubscribeToMain(): NavDirections = ActionOnlyNavDirections(R.id.action_subscribe_to_main)
  }
}
