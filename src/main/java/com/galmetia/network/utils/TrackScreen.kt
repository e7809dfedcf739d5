package com.galmetia.network.utils

import androidx.fragment.app.Fragment
import app.net.AnalyticManager

/**
 * Reports this fragment's screen under the given name, through its activity.
 */
fun Fragment.trackScreen(analyticManager: AnalyticManager, screen: String) {
    analyticManager.trackScreen(requireActivity(), screen)
}
