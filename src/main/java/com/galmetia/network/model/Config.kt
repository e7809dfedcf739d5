/*
 * Wraps one SharedPreferences store as typed Kotlin properties: each setting has a fixed key from
 * the companion object, a default returned when the key is absent, and a setter that writes
 * through editor.apply(). Structured values are serialized before storage: OAuth token data, user
 * profile and contract as Gson JSON, the last location as a marshalled Parcel in Base64, and cache
 * times as Joda-Time strings. From Android M on, the email is stored as comma-joined RSA blocks,
 * using keys held by EncryptManager under its lock. fetchLastKnownLocation merges the stored
 * location with the LocationManager providers, and mainActivity is held weakly so a missing
 * location permission can be reported.
 */
package com.galmetia.network.model

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Parcel
import android.text.TextUtils
import android.util.Base64
import app.log.NetLog
import app.net.EncryptManager
import app.util.AppUtils
import app.util.MapCenters
import com.galmetia.network.MainActivity
import com.galmetia.network.remote.ServerResponse
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import org.joda.time.DateTime

/**
 * Apart from the weak activity reference, the properties keep no copy of stored values: each
 * getter reads sharedPreferences again and each setter commits a one-key edit, so values written
 * elsewhere to the same store are seen on the next read.
 */
class Config(
    val sharedPreferences: SharedPreferences,
    val gson: Gson) {
    /**
     * Selects which LastUpdate_ key getCacheTime and setCacheTime use; each constant maps to
     * exactly one PREF_CACHE_TIME_ key in both methods.
     */
    enum class CacheTime {
        GS, SP, GSC, BADGE, AD
    }

    private var mInitialized = false

    /**
     * An empty string marks no token: the setter writes "" for null, and the getter turns "" back
     * into null instead of parsing it. An absent key also reads as "" through the default.
     */
    var accessTokenData: ServerResponse.OAuth2TokenData?
        get() {
            val json = sharedPreferences.getString(PREF_OAUTH2_DATA, "")
            return if (json?.isEmpty() == true) null else gson.fromJson(json, ServerResponse.OAuth2TokenData::class.java)
        }
        set(data) {
            val editor = sharedPreferences.edit()
            editor.putString(PREF_OAUTH2_DATA, if (data == null) "" else gson.toJson(data))
            editor.apply()
        }

    /**
     * Derived from accessTokenData on every read. It is null unless the token data exists, is not
     * empty by its own isEmpty(), and has both an access token and an expiry time; the user id is
     * passed on as its toString() text.
     */
    val tokenData: TokenData?
        get() {
            val accessTokenData = accessTokenData
            val accessToken = accessTokenData?.AccessToken
            val expiredTime = accessTokenData?.ExpiredTime

            return if (accessTokenData == null || accessTokenData.isEmpty() || accessToken == null || expiredTime == null) {
                null
            } else TokenData(accessTokenData.UserId.toString(), accessToken, expiredTime)
        }

    /**
     * Same checks as tokenData, but only a refresh token is required; the third RefreshToken
     * argument is always an empty string.
     */
    val refreshTokenData: RefreshToken?
        get() {
            val accessTokenData = accessTokenData
            val refreshToken = accessTokenData?.RefreshToken

            return if (accessTokenData == null || accessTokenData.isEmpty() || refreshToken == null) {
                null
            } else RefreshToken(accessTokenData.UserId.toString(), refreshToken, "")
        }

    /**
     * Goes through getEmail, so on Android M and later each check may run an RSA decryption; a
     * failed decryption returns "" and therefore reads as not valid.
     */
    val isValidAuthData: Boolean
        get() = !TextUtils.isEmpty(getEmail())

    /**
     * Never returns null. A stored location is used only when it decodes and its time is above 0;
     * otherwise a fresh "network" Location at MapCenters.taipeiCenter with time 0 is returned, so
     * callers can recognise the fallback by time == 0.
     */
    var lastKnownLocation: Location
        get() {
            val location = Location("network")
            val taipeiCenter: LatLng = MapCenters.taipeiCenter
            location.latitude = taipeiCenter.latitude
            location.longitude = taipeiCenter.longitude
            location.time = 0
            val s = sharedPreferences.getString(PREF_LAST_KNOWN_LOCATION, "")
            val prefLocation = getLastKnownLocationFromPref(s)
            return if (prefLocation != null && prefLocation.time > 0) prefLocation else location
        }
        set(loc) {
            // Serializes the whole Location through a Parcel and stores the marshalled bytes as
            // Base64; getLastKnownLocationFromPref reverses exactly these steps. The parcel is
            // recycled only after marshall() has copied the bytes out.
            val parcel = Parcel.obtain()
            loc.writeToParcel(parcel, 0)
            val editor = sharedPreferences.edit()
            val bytes = parcel.marshall()
            editor.putString(PREF_LAST_KNOWN_LOCATION, AppUtils.encodeBase64(bytes))
            editor.apply()
            parcel.recycle()
            // Locale.ENGLISH keeps a dot as the decimal separator in the log whatever the device
            // locale is.
            val gpsStr = String.format(
                Locale.ENGLISH,
                "setLastKnownLocation(): (%f, %f) accuracy=%f time=%d",
                loc.latitude, loc.longitude, loc.accuracy, loc.time)
            NetLog.instance
                .debug(gpsStr)
        }

    /**
     * Returns null when decodeBase64 yields null or when unmarshalling throws; the exception is
     * logged and swallowed so both location readers fall back to their default point.
     */
    private fun getLastKnownLocationFromPref(s: String?): Location? {
        var loc: Location? = null
        try {
            val bytes = AppUtils.decodeBase64(s)
            val p = Parcel.obtain()
            if (bytes != null) {
                p.unmarshall(bytes, 0, bytes.size)
                // unmarshall leaves the read position at the end of the data, so it has to be
                // reset to 0 before createFromParcel can read the fields.
                p.setDataPosition(0)
                loc = Location.CREATOR.createFromParcel(p)
            }
            p.recycle()
        } catch (e: Exception) {
            NetLog.instance.warn("getLastKnownLocationFromPref fail. $e,${AppUtils.getStackTraceString(e)}")
        }
        return loc
    }

    /**
     * Two separate keys keep the language last seen for each badge version; getPreLanguage and
     * setPreLanguage choose between them.
     */
    var preLanguageVer1: String
        get() = sharedPreferences.getString(PREFS_BADGE_LANGUAGE_VER_1, "") ?: ""
        set(ver) {
            val editor = sharedPreferences.edit()
            editor.putString(PREFS_BADGE_LANGUAGE_VER_1, ver)
            editor.apply()
        }

    var preLanguageVer2: String
        get() = sharedPreferences.getString(PREFS_BADGE_LANGUAGE_VER_2, "") ?: ""
        set(ver) {
            val editor = sharedPreferences.edit()
            editor.putString(PREFS_BADGE_LANGUAGE_VER_2, ver)
            editor.apply()
        }

    /**
     * Any version other than 1 maps to version 2: for example, 0, 2 and 5 all read
     * preLanguageVer2.
     */
    fun getPreLanguage(version: Int): String {
        var lang: String
        lang = if (version == 1) {
            preLanguageVer1
        } else {
            preLanguageVer2
        }
        return lang
    }

    /**
     * Uses the same mapping as getPreLanguage, so a value written with version 3 is read back with
     * version 2.
     */
    fun setPreLanguage(version: Int, language: String) {
        if (version == 1) {
            preLanguageVer1 = language
        } else {
            preLanguageVer2 = language
        }
    }

    /**
     * Reads 0 until a value has been stored; statusBarHeight and navigationBarHeight below share
     * this 0 default.
     */
    var screenWidth: Int
        get() = sharedPreferences.getInt(PREF_SCREEN_WIDTH, 0)
        set(w) {
            val editor = sharedPreferences.edit()
            editor.putInt(PREF_SCREEN_WIDTH, w)
            editor.apply()
        }

    var statusBarHeight: Int
        get() = sharedPreferences.getInt(PREF_STATUS_BAR_HEIGHT, 0)
        set(height) {
            val editor = sharedPreferences.edit()
            editor.putInt(PREF_STATUS_BAR_HEIGHT, height)
            editor.apply()
        }

    var navigationBarHeight: Int
        get() = sharedPreferences.getInt(PREF_NAVIGATION_BAR_HEIGHT, 0)
        set(height) {
            val editor = sharedPreferences.edit()
            editor.putInt(PREF_NAVIGATION_BAR_HEIGHT, height)
            editor.apply()
        }

    /**
     * Defaults to true when never set, unlike most of the flags below, which default to false.
     */
    var isUsingCellularData: Boolean
        get() = sharedPreferences.getBoolean(PREF_CELLULAR_DATA, true)
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_CELLULAR_DATA, v)
            editor.apply()
        }

    var isUseDummyHoliday: Boolean
        get() = sharedPreferences.getBoolean(PREF_USE_DUMMY_HOLIDAY, false)
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_USE_DUMMY_HOLIDAY, v)
            editor.apply()
        }

    /**
     * The elvis only satisfies the nullable return type of getString; with "" as the default, an
     * absent key already yields "". fcmToken follows the same pattern.
     */
    var fcmLanguage: String
        get() = sharedPreferences.getString(PREF_FCM_LANGUAGE, "") ?: ""
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putString(PREF_FCM_LANGUAGE, v)
            editor.apply()
        }

    var fcmToken: String
        get() = sharedPreferences.getString(PREF_FCM_TOKEN, "") ?: ""
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putString(PREF_FCM_TOKEN, v)
            editor.apply()
        }

    var isSubscribeRecord: Boolean
        get() = sharedPreferences.getBoolean(PREF_SUB_RECORD, false)
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_SUB_RECORD, v)
            editor.apply()
        }

    var isSubscribeContinued: Boolean
        get() = sharedPreferences.getBoolean(PREF_SUB_CONTINUED, false)
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_SUB_CONTINUED, v)
            editor.apply()
        }

    var isEulaAgreed: Boolean
        get() = sharedPreferences.getBoolean(PREF_EULA_AGREED, false)
        set(b) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_EULA_AGREED, b)
            editor.apply()
        }

    var isMapCluster: Boolean
        get() = sharedPreferences.getBoolean(PREF_MAP_CLUSTER, false)
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_MAP_CLUSTER, v)
            editor.apply()
        }

    var enableMapPicker: Boolean
        get() = sharedPreferences.getBoolean(PREF_ENABLE_MAP_PICKER, false)
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_ENABLE_MAP_PICKER, v)
            editor.apply()
        }

    /**
     * Defaults to true, so it reads true on a fresh install and again after cleanAllPreference.
     */
    var enableAdsBanner: Boolean
        get() = sharedPreferences.getBoolean(PREF_ENABLE_ADS_BANNER, true)
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_ENABLE_ADS_BANNER, v)
            editor.apply()
        }

    /**
     * Persisted in the store, so it survives restarts but goes back to false after
     * cleanAllPreference.
     */
    var isAppInitialized: Boolean
        get() = sharedPreferences.getBoolean(PREF_APP_INITIALIZED, false)
        set(initialized) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_APP_INITIALIZED, initialized)
            editor.apply()
        }

    /**
     * Debug settings live in the same store as user data, so cleanAllPreference also resets them
     * to their defaults.
     */
    var debug: Boolean
        get() = sharedPreferences.getBoolean(PREF_DEBUG, false)
        set(debug) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_DEBUG, debug)
            editor.apply()
        }

    var debugSU: Boolean
        get() = sharedPreferences.getBoolean(PREF_DEBUG_SU, false)
        set(su) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_DEBUG_SU, su)
            editor.apply()
        }

    var debugMyAccount: String
        get() = sharedPreferences.getString(PREF_DEBUG_MY_ACCOUNT, "https://dev-account.example/web-request/user-token/") ?: "https://dev-account.example/web-request/user-token/"
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putString(PREF_DEBUG_MY_ACCOUNT, v)
            editor.apply()
        }

    /**
     * Stored as Float, so precision is limited to about seven significant digits; debugLon has the
     * same limit.
     */
    var debugLat: Float
        get() = sharedPreferences.getFloat(PREF_DEBUG_LATITUDE, 25.061771f)
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putFloat(PREF_DEBUG_LATITUDE, v)
            editor.apply()
        }

    var debugLon: Float
        get() = sharedPreferences.getFloat(PREF_DEBUG_LONGITUDE, 121.569230f)
        set(v) {
            val editor = sharedPreferences.edit()
            editor.putFloat(PREF_DEBUG_LONGITUDE, v)
            editor.apply()
        }

    var skipContractDebug: Boolean
        get() = sharedPreferences.getBoolean(PREF_SKIP_CONTRACT_DEBUG, false)
        set(skip) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_SKIP_CONTRACT_DEBUG, skip)
            editor.apply()
        }

    var forceFlexPlan: Boolean
        get() = sharedPreferences.getBoolean(PREF_DEBUG_FORCE_FLEX_PLAN, false)
        set(b) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_DEBUG_FORCE_FLEX_PLAN, b)
            editor.apply()
        }

    /**
     * Weak, so holding Config does not keep an activity alive; the getter returns null once the
     * activity has been collected or if none was set.
     */
    private var mMainActivity: WeakReference<MainActivity>? = null

    var mainActivity: MainActivity?
        get() = mMainActivity?.get()
        set(activity) {
            mMainActivity = activity?.let { WeakReference(it) }
        }

    var serviceHost: DevDataProvider.Flavor?
        get() {
            // An absent key reads as "", and that empty text is what Flavor.fromDes then receives.
            val sServiceHost = sharedPreferences.getString(PREF_DEBUG_SERVICE_HOST, "")
            return DevDataProvider.Flavor.fromDes(sServiceHost ?: "")
        }

        /**
         * A null flavor puts a null string, which removes the key, so the next read sees "".
         */
        set(f) {
            val editor = sharedPreferences.edit()
            editor.putString(PREF_DEBUG_SERVICE_HOST, f?.des)
            editor.apply()
        }

    /**
     * Reads the string written by setCacheTime; an absent key and the literal "null" both mean no
     * cache time. Any other text goes to DateTime.parse, which throws if it is not a valid
     * ISO-8601 date.
     */
    fun getCacheTime(which: CacheTime): DateTime? {
        var timeString: String? = null
        when (which) {
            CacheTime.GS -> timeString = sharedPreferences.getString(PREF_CACHE_TIME_GS, null)
            CacheTime.SP -> timeString = sharedPreferences.getString(PREF_CACHE_TIME_SP, null)
            CacheTime.GSC -> timeString = sharedPreferences.getString(PREF_CACHE_TIME_GSC, null)
            CacheTime.BADGE -> timeString = sharedPreferences.getString(PREF_CACHE_TIME_BADGE, null)
            CacheTime.AD -> timeString = sharedPreferences.getString(PREF_CACHE_TIME_AD, null)
        }
        // An ISO string produced by DateTime.toString() parses back to the same instant, offset
        // included.
        return if (timeString == null || timeString == "null") null else DateTime.parse(timeString)
    }

    /**
     * Passing null stores the text "null", because toString() on a null reference returns "null"
     * in Kotlin. getCacheTime reads that back as null, so a null time clears the value without
     * removing the key.
     */
    fun  setCacheTime(
        which: CacheTime,
        time: DateTime?) {
        val editor = sharedPreferences.edit()
        when (which) {
            CacheTime.GS -> editor.putString(PREF_CACHE_TIME_GS, time.toString())
            CacheTime.SP -> editor.putString(PREF_CACHE_TIME_SP, time.toString())
            CacheTime.GSC -> editor.putString(PREF_CACHE_TIME_GSC, time.toString())
            CacheTime.BADGE -> editor.putString(PREF_CACHE_TIME_BADGE, time.toString())
            CacheTime.AD -> editor.putString(PREF_CACHE_TIME_AD, time.toString())
        }
        editor.apply()
    }

    /**
     * Below Android M, or when nothing is stored, returns the stored text unchanged. Otherwise the
     * text is treated as RSA ciphertext and decrypted, and any failure along the way yields ""
     * rather than the ciphertext.
     */
    fun getEmail(): String {
        var ret: String = sharedPreferences.getString(PREF_EMAIL, "") ?: ""
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || TextUtils.isEmpty(ret)) {
            NetLog.instance
                .logDebug(TAG, "getEmail() not encrypted")
            return ret
        }
        NetLog.instance
            .logDebug(TAG, "getEmail() encrypted $ret")
        // The stored value is a comma separated list of Base64 RSA blocks
        val manager = EncryptManager.getInstance()
        var decrypted: String? = null
        if (manager.keyStore != null) {
            // dropLastWhile drops trailing empty pieces, so a trailing comma adds no extra block:
            // "A,B," gives [A, B].
            val parts = ret.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // setEmail's encryption holds the same manager.lock, so the two never overlap. The
            // keys are checked again inside the lock before use.
            val plainParts: Array<String>? = synchronized(manager.lock) {
                try {
                    if (manager.keyStore == null || manager.publicKey == null || manager.privateKey == null) {
                        NetLog.instance.warn("EncryptManager:decrypt(arr): ${manager.keyStore}, ${manager.publicKey}, ${manager.privateKey}")
                        null
                    } else if (parts.isEmpty()) {
                        NetLog.instance.warn("EncryptManager:decrypt is null, $parts")
                        null
                    } else {
                        val list = ArrayList<String>()
                        // One cipher initialised with the private key is reused for every block
                        // through decrypt2.
                        val output = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                        output.init(Cipher.DECRYPT_MODE, manager.privateKey)
                        for (part in parts) {
                            // A null from decrypt2 stops the loop early, and the size check below
                            // turns the partial result into null, so a half-decrypted email is
                            // never returned. For example, three parts with the second failing
                            // leave one entry, and 1 ≠ 3.
                            val text = manager.decrypt2(part, output) ?: break
                            list.add(text)
                        }
                        if (list.size != parts.size) {
                            NetLog.instance.warn("EncryptManager:decrypt arr count is wrong,${list.size},${parts.size}")
                            null
                        } else {
                            list.toTypedArray()
                        }
                    }
                } catch (e: Exception) {
                    NetLog.instance.error("decrypt:$e\n${EncryptManager.getStackTrace(e)}")
                    e.printStackTrace()
                    null
                } catch (e: Error) {
                    NetLog.instance.error("EncryptManager:decrypt:err:$e\n${EncryptManager.getStackTrace(e)}")
                    e.printStackTrace()
                    null
                }
            }
            if (plainParts == null) {
                NetLog.instance.error("appendString is null")
            } else {
                // Plain blocks are concatenated with no separator, matching setEmail, which cut
                // the UTF-8 bytes into consecutive pieces before encrypting them.
                val builder = StringBuilder()
                for (part in plainParts) {
                    builder.append(part)
                }
                decrypted = builder.toString()
            }
        } else {
            NetLog.instance.error("decrypt(s): key store or cipher text is null")
        }
        // decrypted is still null here when the key store is missing or decryption failed, so the
        // caller gets "".
        ret = decrypted ?: ""
        return ret
    }

    /**
     * Below Android M the address is stored as plain text. Otherwise it is encrypted with the
     * public key and stored only if encryption succeeds; when it fails, the previous value stays
     * in place. apply() runs in every case, even with no pending change.
     */
    fun setEmail(email: String) {
        val editor = sharedPreferences.edit()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetLog.instance.logDebug(TAG, "setEmail() not encrypted $email")
            editor.putString(PREF_EMAIL, email)
        } else {
            val manager = EncryptManager.getInstance()
            var encrypted: String? = null
            if (manager.keyStore == null) {
                NetLog.instance.error("encrypt(s): key store is null")
            } else {
                // RSA encrypts the UTF-8 bytes in blocks of 32, each block stored as Base64
                val blocks: Array<String>? = synchronized(manager.lock) {
                    try {
                        if (manager.keyStore == null || manager.publicKey == null || manager.privateKey == null) {
                            NetLog.instance.warn("EncryptManager:encrypt(0): ${manager.keyStore}, ${manager.publicKey}, ${manager.privateKey}")
                            null
                        } else if (email.isEmpty()) {
                            NetLog.instance.warn("EncryptManager:encrypt(0): len is 0")
                            null
                        } else {
                            val bytes = email.toByteArray(StandardCharsets.UTF_8)
                            val list = ArrayList<String>()
                            // Each RSA block carries at most 32 plaintext bytes, below the PKCS#1
                            // v1.5 limit of key length minus 11 bytes for common key sizes. For
                            // example, a 70-byte address is cut into [0,32), [32,64) and [64,70),
                            // giving three Base64 blocks.
                            var end = 32
                            var start = 0
                            while (start < bytes.size) {
                                if (end > bytes.size) {
                                    end = bytes.size
                                }
                                val block = EncryptManager.copyRange(bytes, start, end)
                                // A new cipher is created for each block. Closing the
                                // CipherOutputStream runs doFinal, which writes that block's
                                // ciphertext into stream before it is read.
                                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                                cipher.init(Cipher.ENCRYPT_MODE, manager.publicKey)
                                val stream = ByteArrayOutputStream()
                                val cipherStream = CipherOutputStream(stream, cipher)
                                cipherStream.write(block)
                                cipherStream.close()
                                // Base64.DEFAULT output ends with a line break, which becomes part
                                // of each stored block.
                                list.add(Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT))
                                start = end
                                end += 32
                            }
                            if (list.size > 0) list.toTypedArray() else null
                        }
                    } catch (e: Exception) {
                        NetLog.instance.error("EncryptManager:encrypt:$e\n${EncryptManager.getStackTrace(e)}")
                        e.printStackTrace()
                        null
                    } catch (e: Error) {
                        NetLog.instance.error("EncryptManager:encrypt:err:$e\n${EncryptManager.getStackTrace(e)}")
                        e.printStackTrace()
                        null
                    }
                }
                if (blocks == null) {
                    NetLog.instance.error("arrayToStrWithComma is null")
                } else {
                    // Joins the blocks with commas and no trailing comma, which is the format
                    // getEmail splits on.
                    val builder = StringBuilder()
                    for (i in blocks.indices) {
                        if (i == blocks.size - 1) {
                            builder.append(blocks[i])
                        } else {
                            builder.append(blocks[i])
                            builder.append(",")
                        }
                    }
                    encrypted = builder.toString()
                }
            }
            if (encrypted == null) {
                NetLog.instance.logError(TAG, "setEmail() encrypted is null")
            } else {
                NetLog.instance
                    .logDebug(TAG, "setEmail() encrypted $encrypted")
                editor.putString(PREF_EMAIL, encrypted)
            }
        }
        editor.apply()
    }

    /**
     * An empty or absent value parses to null, because Gson.fromJson returns null for empty input;
     * the setter writes "" for null so that this rule applies.
     */
    var userProfile: ServerResponse.GetUserProfile?
        get() {
            val json = sharedPreferences.getString(PREF_USER_PROFILE, "")
            return gson.fromJson(json, ServerResponse.GetUserProfile::class.java)
        }
        set(userInfo) {
            val json = if (userInfo == null) "" else gson.toJson(userInfo)
            val editor = sharedPreferences.edit()
            editor.putString(PREF_USER_PROFILE, json)
            editor.apply()
        }

    /**
     * Uses the same empty-string convention as userProfile: "" is stored for null and read back as
     * null.
     */
    var userContract: ServerResponse.GetOwnContract?
        get() {
            val json = sharedPreferences.getString(PREF_USER_CONTRACT, "")
            return gson.fromJson(json, ServerResponse.GetOwnContract::class.java)
        }
        set(contract) {
            val json = if (contract == null) "" else gson.toJson(contract)
            val editor = sharedPreferences.edit()
            editor.putString(PREF_USER_CONTRACT, json)
            editor.apply()
        }

    /**
     * Clears every key in this store, including the encrypted email, token data, stored location
     * and debug settings; afterwards each stored property reads its default.
     */
    fun cleanAllPreference() {
        NetLog.instance.logDebug(TAG, "cleanAllPreference")
        val editor = sharedPreferences.edit()
        editor.clear()
        editor.apply()
    }

    /**
     * Starts from the same time-0 fallback as lastKnownLocation and keeps whichever candidate has
     * the latest time: first the stored location, then the passive, GPS and network providers in
     * that order. The strict > means a tie keeps the earlier candidate. For example, stored 1000,
     * passive 4000, GPS 5000 and network 5000 give the GPS fix.
     */
    fun fetchLastKnownLocation(context: Context): Location {
        var loc = Location("network")
        val taipeiCenter: LatLng = MapCenters.taipeiCenter
        loc.latitude = taipeiCenter.latitude
        loc.longitude = taipeiCenter.longitude
        loc.time = 0
        try {
            // getLastKnownLocation throws SecurityException when location permission is missing;
            // that case is caught below and reported through mainActivity.
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val s = sharedPreferences.getString(PREF_LAST_KNOWN_LOCATION, "")
            val locationFromPref: Location? = getLastKnownLocationFromPref(s)
            if (locationFromPref != null) {
                if (locationFromPref.time > loc.time) {
                    loc = locationFromPref
                }
            }
            var locationTmp: Location? = null
            // also stores the provider result in locationTmp while it is tested for null, so the
            // !! that follows operates on the value just checked.
            if (lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).also { locationTmp = it } != null) {
                if (locationTmp!!.time > loc.time) {
                    loc = locationTmp!!
                }
            }
            if (lm.getLastKnownLocation(LocationManager.GPS_PROVIDER).also { locationTmp = it } != null) {
                if (locationTmp!!.time > loc.time) {
                    loc = locationTmp!!
                }
            }
            if (lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).also { locationTmp = it } != null) {
                if (locationTmp!!.time > loc.time) {
                    loc = locationTmp!!
                }
            }
            val logStr = String.format(
                Locale.ENGLISH
                ,
                "getLastKnownLocation(): (%f, %f) accuracy=%f time=%d",
                loc.latitude, loc.longitude, loc.accuracy, loc.time)
            NetLog.instance
                .logInfo("NetApp", logStr)
            // The successful path returns here without writing its choice back to the store.
            return loc
        } catch (e: SecurityException) {
            NetLog.instance
                .error("Config.getLastKnownLocationLowAcc:$e,${AppUtils.getStackTraceString(e)}")
            val activity = mainActivity
            // The toast appears only if an activity is still referenced; otherwise the failure is
            // only logged.
            activity?.showPermissionToast(Manifest.permission.ACCESS_FINE_LOCATION)
        } catch (e: Exception) {
            NetLog.instance
                .error("Config.getLastKnownLocation:$e,${AppUtils.getStackTraceString(e)}")
        }
        // Reached only after an exception. The best candidate found before the failure, or the
        // fallback, is stored through the lastKnownLocation setter and returned. A fallback with
        // time 0 stored this way is ignored by the lastKnownLocation getter, which requires a time
        // above 0.
        lastKnownLocation = loc
        return loc
    }

    /**
     * These are the keys for each stored setting. Changing a key's text makes existing installs
     * lose that stored value, since reads then use the new key while the old entry stays unread.
     */
    companion object {
        const val PREFS_SETTINGS = "GalmetiaNetworkSettings"
        const val PREF_EMAIL = "UserSettings_Email"
        const val PREF_BIRTHDAY = "UserSettings_Birthday"
        private const val PREF_OAUTH2_DATA = "UserSettings_OAuth2Data"
        private const val PREF_FCM_TOKEN = "UserSettings_FCM_Token"
        private const val PREF_FCM_LANGUAGE = "UserSettings_FCM_Language"
        private const val PREF_USER_PROFILE = "AppSettings_User_Profile"
        private const val PREF_USER_CONTRACT = "AppSettings_User_Contract"
        private const val PREF_APP_INITIALIZED = "AppSettings_Initialized"
        private const val PREF_EULA_AGREED = "AppSettings_IsEulaAgreed"
        private const val PREF_SUB_RECORD = "AppSettings_IsSubscribeRecord"
        private const val PREF_SUB_CONTINUED = "AppSettings_IsSubscribeContinued"
        private const val PREF_SKIP_CONTRACT_DEBUG = "AppSettings_SkipContractDebug"
        private const val PREF_DEBUG_SU = "Debug_super_user"
        private const val PREF_DEBUG_MY_ACCOUNT = "Debug_my_account"
        private const val PREF_DEBUG_LATITUDE = "Debug_latitude"
        private const val PREF_DEBUG_LONGITUDE = "Debug_longitude"
        private const val PREF_DEBUG_SERVICE_HOST = "Debug_service_host"
        private const val PREF_DEBUG_FORCE_FLEX_PLAN = "Debug_force_flex_plan"
        const val PREF_CACHE_TIME_GS = "LastUpdate_GS"
        const val PREF_CACHE_TIME_SP = "LastUpdate_SP"
        const val PREF_CACHE_TIME_GSC = "LastUpdate_GSC"
        const val PREF_CACHE_TIME_BADGE = "LastUpdate_BADGE"
        const val PREF_CACHE_TIME_AD = "LastUpdate_AD"
        private const val PREF_ENABLE_ADS_BANNER = "AppSettings_Enable_Ads_Banner"
        private const val PREF_ENABLE_MAP_PICKER = "AppSettings_Enable_Map_Pcker"
        private const val PREF_MAP_CLUSTER = "AppSettings_Map_Cluster"
        private const val PREF_SCREEN_WIDTH = "DeviceSettings_ScreenWidth"
        private const val PREF_STATUS_BAR_HEIGHT = "DeviceSettings_StatusBarHeight"
        private const val PREF_NAVIGATION_BAR_HEIGHT = "DeviceSettings_NavigationBarHeight"
        private const val PREF_DEBUG = "AppSettings_Debug"
        const val PREF_LAST_KNOWN_LOCATION = "AppSettings_LastKnownLocation"
        const val PREF_LAST_REQUEST_GS_API_TIME = "LastRequestApiTimeGS"
        const val PREF_LAST_REQUEST_GSC_API_TIME = "LastRequestApiTimeGSC"
        private const val PREF_CELLULAR_DATA = "AppSettings_Cellular_Data"
        private const val PREF_USE_DUMMY_HOLIDAY = "AppSettings_Enable_Holiday"
        private const val PREFS_BADGE = "badge"
        private const val PREFS_BADGE_LANGUAGE_VER_1 = "badge_language_ver_1"
        private const val PREFS_BADGE_LANGUAGE_VER_2 = "badge_language_ver_2"
        private const val TAG = "Config"
        private const val LOGTAG = "GoConfig"
    }
}
