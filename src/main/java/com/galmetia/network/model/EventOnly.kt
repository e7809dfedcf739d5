/*
 * Builds AnalyticEvents that set only the first string and leave the other two empty; create maps
 * each TYPE constant to a fixed event name.
 */
package com.galmetia.network.model

class EventOnly(type: String) : AnalyticEvent(type, "", "") {

    companion object {

        enum class TYPE {
            GoStationRecommendation,
            GREEN_HOUR_PICK,
            Personal,
            Official
        }

        /**
         * For example, TYPE.Personal gives an event whose first string is "personal_menu".
         */
        fun create(type: TYPE): EventOnly {
            val event = when (type) {
                TYPE.GoStationRecommendation -> "gostation_recommendation"
                TYPE.GREEN_HOUR_PICK -> "green_hours_date_picker_click"
                TYPE.Personal -> "personal_menu"
                TYPE.Official -> "official_menu"
            }
            return EventOnly(event)
        }
    }
}
