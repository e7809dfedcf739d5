/*
 * Passes "share_badge", "type" and the given id to AnalyticEvent.
 */
package com.galmetia.network.model

class ShareBadgeEvent(id: String): AnalyticEvent("share_badge", "type", id)
