/*
 * Logs the clustering toggle as clustering_settings, with value on or off.
 */
package com.galmetia.network.model

class ClusteringSettingsEvent(checked: Boolean) : AnalyticEvent(
    event = "clustering_settings",
    name = "value",
    value = if (checked) "on" else "off")
