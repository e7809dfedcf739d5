package com.galmetia.network.model

/**
 * The badge name goes out as the "title" value; the event name is always "click_badge".
 */
class ClickBadgeEvent(name: String) : AnalyticEvent(
    name = "click_badge",
    key = "title",
    value = name)
