/*
 * Wraps a banner click as an analytic event carrying the banner's name.
 */
package com.galmetia.network.model

class AdClickEvent(bannerName: String): AnalyticEvent(EVENT_ADCLICK, PARAMNAME_ADCLICK, bannerName)
