package com.galmetia.network.ui.map

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmetia.network.R

/**
 * Directions out of the map screen; not instantiated.
 */
class MapFragmentDirections private constructor() {

    companion object {
        /**
         * Back to the main screen, which takes no arguments.
         */
        fun actionMapToMain(): NavDirections = ActionOnlyNavDirections(R.id.action_map_to_main)
    }
}
