/*
 * Base for analytic events: an event name plus one named parameter value.
 */
package com.galmetia.network.model

abstract class AnalyticEvent (val event: String, val name: String, val value: String)

const val EVENT_ADCLICK = "ad_banner_click"
const val PARAMNAME_ADCLICK = "title"
