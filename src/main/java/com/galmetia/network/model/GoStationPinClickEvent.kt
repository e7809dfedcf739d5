/*
 * Builds the analytics event sent when a station pin on the map is tapped, reporting a status
 * string under the key "status".
 */
package com.galmetia.network.model

class GoStationPinClickEvent(goStationStatus: String) : AnalyticEvent(
    "map_gostation_pin_click",
    "status",
    goStationStatus
) {

    companion object {
        enum class TYPE {
            Recommended,
            Normal,
            UnderConstruction,
            InMaintenance,
            Other
        }

        /**
         * The status is a distance prefix plus a kind: Normal when far away gives
         * "distant_normal". Recommended gives plain "recommended" only when nearby, and
         * "distant_normal" otherwise. Other is reported as in_maintenance.
         */
        fun create(type: TYPE, isNearby: Boolean): GoStationPinClickEvent {
            return GoStationPinClickEvent(
                goStationStatus = when (type) {
                    TYPE.Recommended -> if (isNearby) "recommended" else concatDistance("normal", false)
                    TYPE.Normal -> concatDistance("normal", isNearby)
                    TYPE.UnderConstruction -> concatDistance("under_construction", isNearby)
                    TYPE.InMaintenance, TYPE.Other -> concatDistance("in_maintenance", isNearby)
                }
            )
        }

        private fun concatDistance(suffix: String, isNearby: Boolean) = "${if (isNearby) "nearby" else "distant"}_$suffix"

    }
}
