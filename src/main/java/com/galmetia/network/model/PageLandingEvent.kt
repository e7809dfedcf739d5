/*
 * Builds page_landing analytics events, passing the key name and a screen value to AnalyticEvent.
 * The screen can come from a TYPE constant or from a screen title string, and both paths produce
 * the same values.
 */
package com.galmetia.network.model

class PageLandingEvent(value: String) : AnalyticEvent("page_landing", "name", value) {
    companion object {
        enum class TYPE {
            Map, MyAccount, Achievement, Settings, Support, ContractUs, OfficialSite, Chatbot
        }

        /**
         * Covers every TYPE, so adding a constant needs a new branch here. ContractUs maps to
         * contact_us.
         */
        fun create(type: TYPE): PageLandingEvent {
            return PageLandingEvent(
                when (type) {
                    TYPE.Map -> "map"
                    TYPE.MyAccount -> "my_account"
                    TYPE.Achievement -> "achievement"
                    TYPE.Settings -> "settings"
                    TYPE.Support -> "support"
                    TYPE.ContractUs -> "contact_us"
                    TYPE.OfficialSite -> "official_site"
                    TYPE.Chatbot -> "chatbot"
                }
            )
        }

        /**
         * Matches exact, case-sensitive titles, and HOME gives map. No title maps to
         * official_site.
         */
        fun create(screenName: String): PageLandingEvent? {
            return when (screenName) {
                "Chatbot" -> PageLandingEvent("chatbot")
                "My Account" -> PageLandingEvent("my_account")
                "Achievement" -> PageLandingEvent("achievement")
                "Support" -> PageLandingEvent("support")
                "HOME" -> PageLandingEvent("map")
                "Settings" -> PageLandingEvent("settings")
                "Contact us" -> PageLandingEvent("contact_us")
                else -> {
                    // An unlisted title, such as lowercase home, yields no event.
                    null
                }
            }
        }
    }
}
