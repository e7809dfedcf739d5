/*
 * Holds debug account lists that are read once per process from a debug_gn.json file and parsed by
 * JsonUtils into the three annotated array fields. The file is looked for first in the external
 * storage root and then in the app's external files directory. The first call to inst does this
 * file work under a lock, and every later call returns the cached object. If no file is found, or
 * parsing fails or gives null, an empty instance is cached instead, so isAvailable stays false and
 * the file is not read again. Flavor is separate: it is a fixed table of per-environment endpoint
 * URLs.
 */
package com.galmetia.network.model

import android.content.Context
import android.os.Environment
import android.util.Log
import app.log.NetLog
import app.util.AppUtils
import com.galmetia.network.utils.JsonUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException

/**
 * The constructor is private, so instances come only from inst: either parsed from JSON or built
 * empty.
 */
class DevDataProvider private constructor() {

    /**
     * Stays null when the JSON lacks this key, which makes isAvailable false.
     */
    @Expose
    @SerializedName("ForTheOneWhoIsGodE")
    var debugDev: Array<ForTheOne>? = null

    @Expose
    @SerializedName("ForTheOneWhoIsJC")
    var debugPa: Array<ForTheOne>? = null

    @Expose
    @SerializedName("ForTheOneWhoIsSpeakingPlurals")
    var debugPro: Array<ForTheOne>? = null

    /**
     * True only when all three lists are non-null and non-empty; for example, two filled lists and
     * one empty array still give false.
     */
    val isAvailable: Boolean
        get() {
          return !(debugDev.isNullOrEmpty() || debugPa.isNullOrEmpty() || debugPro.isNullOrEmpty())
        }

    /**
     * One debug account entry. All three values are nullable because a missing JSON key leaves the
     * field null.
     */
    data class ForTheOne(
        @Expose
        @SerializedName("Geass")
        val geass: String?,

        @Expose
        @SerializedName("CallByWhom")
        val userName: String?,

        @Expose
        @SerializedName("TheTerminalAllianceSavinMe")
        val password: String?)

    /**
     * Each constant pairs a display string with nine endpoint URLs. PA and PA_UAT share the web
     * service, rewards and share URLs but use different portal URLs.
     */
    enum class Flavor(
        val des: String,
        val webServiceUrl: String,
        val signUpUrl: String,
        val forgetPasswordUrl: String,
        val emailVerifyUrl: String,
        val subscriptionUrl: String,
        val myPlanUrl: String,
        val batteryJamUrl: String,
        val rewardsUrl: String,
        val goShareUrl: String) {

        DEV("DEV",
            "https://api-dev.backend.example/WebService/",
            "https://dev-portal.example/register",
            "https://dev-portal.example/forgot-password",
            "https://dev-portal.example/send-verify",
            "https://dev-portal.example/web-request/user-token/new-sub/",
            "https://dev-portal.example/web-request/user-token/",
            "https://dev-portal.example/web-request/user-token/battery-pick-up",
            "https://rewards-dev.example/web-request/user-token/",
            "https://share-dev.example/linkaccount"),

        PA("pa",
            "https://api-pa.backend.example/WebService/",
            "https://pa-portal.example/register/",
            "https://pa-portal.example/forgot-password",
            "https://pa-portal.example/send-verify",
            "https://pa-portal.example/web-request/user-token/new-sub/",
            "https://pa-portal.example/web-request/user-token/",
            "https://pa-portal.example/web-request/user-token/battery-pick-up",
            "https://rewards-pa.example/web-request/user-token/",
            "https://share-pa.example/linkaccount"),

        PA_UAT("PA_UAT",
            "https://api-pa.backend.example/WebService/",
            "https://uat-portal.example/register/",
            "https://uat-portal.example/forgot-password",
            "https://uat-portal.example/send-verify",
            "https://uat-portal.example/web-request/user-token/new-sub/",
            "https://uat-portal.example/web-request/user-token/",
            "https://uat-portal.example/web-request/user-token/battery-pick-up",
            "https://rewards-pa.example/web-request/user-token/",
            "https://share-pa.example/linkaccount"),

        REGRESSION("regression",
            "https://api-regression.backend.example/WebService/",
            "https://qa-portal.example/register/",
            "https://qa-portal.example/forgot-password",
            "https://qa-portal.example/send-verify",
            "https://qa-portal.example/web-request/user-token/new-sub/",
            "https://qa-portal.example/web-request/user-token/",
            "https://qa-portal.example/web-request/user-token/battery-pick-up",
            "https://rewards-qa.example/web-request/user-token/",
            "https://share-qa.example/linkaccount"),

        PRO("pro",
            "https://api-pro.backend.example/WebService/",
            "https://portal.example/register/",
            "https://portal.example/forgot-password",
            "https://portal.example/send-verify",
            "https://portal.example/web-request/user-token/new-sub/",
            "https://portal.example/web-request/user-token/",
            "https://portal.example/web-request/user-token/battery-pick-up",
            "https://rewards.example/web-request/user-token/",
            "https://share.example/linkaccount");

        /**
         * Returns des, so anything that prints a Flavor shows "pa" rather than "PA".
         */
        override fun toString(): String {
            return des
        }

        companion object {
            /**
             * Matching is exact and case-sensitive on des: "pa" gives PA, "PA" gives null, and
             * "PA_UAT" gives PA_UAT.
             */
            fun fromDes(des: String): Flavor? {
                return values().firstOrNull { it.des == des }
            }
        }
    }

    companion object {

        /**
         * Volatile so the unlocked read in inst sees an instance only after it is fully assigned.
         */
        @Volatile
        private var INSTANCE: DevDataProvider? = null

        /**
         * Uses double-checked locking: a fast unlocked check, then the file work done once under
         * the companion lock.
         */
        fun inst(context: Context): DevDataProvider {
            INSTANCE?.let { return it }

            return synchronized(this) {
                // Re-checking inside the lock stops a second waiting thread from reading and
                // parsing the file again.
                INSTANCE?.let { return it }
                // Debug accounts come from debug_gn.json on external storage,
                // falling back to the app's external files directory
                var fileReader: FileReader? = null
                try {
                    // An absent file throws FileNotFoundException, as does a failing FileReader,
                    // so the catch tries the fallback location.
                    fileReader = Environment.getExternalStorageDirectory()
                            .let { File(it, "debug_gn.json") }
                            .takeIf { it -> it.exists() }
                            ?.let { FileReader(it) } ?: throw FileNotFoundException("debug_gn.json")

                } catch (e: FileNotFoundException) {
                    Log.e(TAG, "cannot get external storage directory")

                    // If this location also has no file, fileReader stays null and the code below
                    // caches an empty instance.
                    fileReader = context.getExternalFilesDir(null)
                            .let { File(it, "debug_gn.json") }
                            .takeIf { it -> it.exists() }
                            ?.let { FileReader(it) }
                }

                // Any failure while reading or parsing is only logged, which leaves INSTANCE null
                // for the fallback at the end.
                try {
                    if (null != fileReader) {
                        val sb = StringBuilder()
                        // Reads in 4096-char chunks until read reports end of stream; a
                        // 10,000-char file takes reads of 4096, 4096 and 1808, then -1.
                        val buf = CharArray(4096)

                        do {
                            val numRead = fileReader.read(buf)
                            if (numRead <= 0) {
                                break
                            }
                            sb.append(buf, 0, numRead)
                        } while (true)

                        // A parse exception skips this assignment, and a null result from fromJson
                        // leaves INSTANCE null; both cases end in the fallback below.
                        INSTANCE = JsonUtils.fromJson(sb.toString(), DevDataProvider::class.java)
                    } else {
                        // No file was found: the instance has all three lists null.
                        INSTANCE = DevDataProvider()
                    }
                    // Logs only the account user names; a missing list prints as null.
                    NetLog.logWarn(TAG, "Debug Name: ${INSTANCE?.debugDev
                            ?.map { it.userName }}, ${INSTANCE?.debugPa
                            ?.map { it.userName }}, ${INSTANCE?.debugPro
                            ?.map { it.userName }}")
                } catch (e: Exception) {
                    NetLog.logError(TAG,
                                    "get asset json file error: $e, ${AppUtils.getStackTraceString(e)}")
                } finally {
                    // The reader is closed on every path, and a failed close is only logged.
                    fileReader?.run {
                        try {
                            close()
                        } catch (e: IOException) {
                            NetLog.warn("exception $e")
                        }
                    }
                }
                // This is the value of the outer synchronized block, so inst always returns
                // non-null; after a failed parse it caches an empty instance, so later calls skip
                // the file.
                INSTANCE ?: synchronized(this) {
                    DevDataProvider().also { INSTANCE = it }
                }
            }
        }

        private const val TAG = "DevDataProvider"
    }
}
