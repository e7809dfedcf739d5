/*
 * Logs a badge click as click_badge, passing the name under title.
 */
package com.galmetia.network.model

class ClickBadgeEvent(name: String) : AnalyticEvent(
    event = "click_badge",
    name = "title",
    value = name)
