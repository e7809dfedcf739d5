/*
 * Keeps the last API request time for two data sets in SharedPreferences, one key per subclass,
 * stored as the DateTime's string form. setTime writes asynchronously through apply, and clean
 * writes null.
 */
package com.galmetia.network.model

import app.log.NetLog
import org.joda.time.DateTime

sealed class LastRequestApiTime(val config: Config) {
    val sharedPreferencesKey: String by lazy {
        when (this) {
            is GS -> "LastRequestApiTimeGS"
            is GSC -> "LastRequestApiTimeGSC"
        }
    }

    fun clean() {
        setTime(null)
    }

    fun getTime(): DateTime? {
        // A missing key reads as null, and the literal string "null" is also treated as no time;
        // any other string goes to DateTime.parse.
        config.sharedPreferences.getString(sharedPreferencesKey, null).run {
            return if (this != null && this != "null") DateTime.parse(this) else null
        }
    }

    fun setTime(value: DateTime?) {
        NetLog.instance.logDebug(
            "LastRequestApiTime",
            "${javaClass.simpleName} key = $sharedPreferencesKey, setTime $value"
        )
        config.sharedPreferences.edit().run {
            putString(sharedPreferencesKey, value?.toString())
            apply()
        }
    }

    override fun toString(): String {
        return "LastRequestApiTime(sharedPreferencesKey='$sharedPreferencesKey', value=${getTime()})"
    }

    class GS(config: Config) : LastRequestApiTime(config)
    class GSC(config: Config) : LastRequestApiTime(config)
}
