/*
 * Stateless helpers for Base64 and hex encoding, little-endian decoding, PendingIntent flags, file
 * and path building, locale-based text and asset choice, token expiry parsing, and display and
 * network checks. Many failures are caught and turned into null or a fallback value instead of
 * being thrown. The only shared state is the read-only hex digit table, so calls need no
 * particular order.
 */
package app.util

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.DisplayMetrics
import android.view.WindowManager
import app.log.NetLog
import com.galmetia.network.model.RefreshTokenData
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.json.JSONObject

object AppUtils {
    private const val TAG = "Utils"

    /**
     * Any exception from decoding, such as bad padding, is logged and turns into a null result.
     */
    fun decodeBase64(s: String?): ByteArray? {
        var b: ByteArray? = null
        try {
            b = Base64.decode(s, Base64.DEFAULT)
        } catch (e: Exception) {
            NetLog.instance.error("Failed to decode Base64 string to byte[]\n$e")
        }
        return b
    }

    /**
     * The DEFAULT flag wraps output into lines and ends it with a newline, so callers needing a
     * single line must strip them.
     */
    fun encodeBase64(byteArray: ByteArray): String {
        return Base64.encodeToString(byteArray, 0, byteArray.size, Base64.DEFAULT)
    }

    /**
     * Only the first eight bytes are read, lowest byte first: {1,0,0,0,0,0,0,0} gives 1; extra
     * bytes are ignored and fewer than eight throw BufferUnderflowException.
     */
    fun bytesToLong(bytes: ByteArray): Long {
        val buffer: ByteBuffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return buffer.getLong()
    }

    private val HEX_CHARS = "0123456789abcdef".toCharArray()

    /**
     * A null array yields an empty string, not null; each byte becomes two lowercase digits, high
     * nibble first.
     */
    fun bytesToHex(bs: ByteArray?): String? {
        bs ?: return ""

        val cs = CharArray(bs.size * 2)
        for (j in bs.indices) {
            // Masking drops sign extension, so byte -81 becomes 175, giving digits 'a' (175 ushr 4
            // = 10) and 'f' (175 and 15 = 15).
            val v = bs[j].toInt() and 0xFF
            cs[j * 2] = HEX_CHARS[v ushr 4]
            cs[j * 2 + 1] = HEX_CHARS[v and 0x0F]
        }
        return String(cs)
    }

    /**
     * On API 23 and above FLAG_IMMUTABLE is OR-ed into the given flags; older versions get the
     * flags back unchanged.
     */
    fun withImmutableFlag(i: Int): Int {
        var i: Int = i
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            i = i or PendingIntent.FLAG_IMMUTABLE
        }
        return i
    }

    /**
     * Creates an empty file named JPEG_<timestamp>_<random part>.jpg in the external cache dir, or
     * in the default temp dir when that dir is null; an IOException is logged and gives null.
     */
    fun createImageFile(context: Context): File? {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = context.externalCacheDir
        var image: File? = null
        try {
            image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",  /* suffix */
                storageDir /* directory */
            )
        } catch (e: IOException) {
            NetLog.instance.logError(TAG, "can't create image file: " + e)
        }
        return image
    }

    /**
     * Keeps at most five characters: en_US becomes en-US.
     */
    fun getLanguageTag(context: Context): String {
        // API 24 and above read the first locale of the list; older versions use the single
        // locale. For "zh_TW_#Hant" the result is "zh-TW".
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales.get(
            0
        ).toString().replace("_", "-").take(5) else context.resources.configuration.locale.toString()
            .replace("_", "-").take(5)
    }

    /**
     * The lowercased locale, such as "de_de", picks the asset folder eula_de_de; every zh_tw
     * variant shares one folder. Opening and closing the file probes that it exists, and a missing
     * file falls back to en_us. A null activity skips the probe and keeps the locale unchecked.
     */
    fun getEulaUrl(activity: Activity?, resources: Resources): String? {
        var lang_id = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) resources.configuration.locale.toString()
            .lowercase(Locale.getDefault()) else resources.configuration.locales.get(0).toString().lowercase(
            Locale.getDefault()
        )
        if (lang_id.startsWith("zh_tw")) lang_id = "zh_tw"
        try {
            activity?.assets?.open("eula_$lang_id/eula.html")?.close()
        } catch (e: IOException) {
            e.printStackTrace()
            lang_id = "en_us"
        }
        return "file:///android_asset/eula_$lang_id/eula.html"
    }

    /**
     * The path is plain concatenation, so dir must carry its own separators. The suffix runs from
     * the last dot of url, cut at any '?': ".../a.png?x=1" gives ".png" and the result filesDir +
     * dir + name + ".png". With no dot there is no suffix.
     */
    fun buildLocalFilePath(context: Context, dir: String, url: String, name: String): String? {
        val file = File(context.filesDir.toString() + dir)
        if (!file.exists()) {
            if (!file.mkdir()) {
                NetLog.instance.logError(TAG, "try to mkdir = " + file.mkdir())
            }
        }

        var suffix = ""
        val idx = url.lastIndexOf(".")
        if (idx == -1) {
            NetLog.instance.logWarn(TAG, "cannot get extension with dot")
        } else {
            suffix = url.substring(idx, url.length)
            val idx2 = suffix.indexOf("?")
            if (idx2 != -1) suffix = suffix.substring(0, idx2)
        }
        return context.filesDir.toString() + dir + name + suffix
    }

    /**
     * Expects three dot-separated parts; the middle one is Base64-decoded and read as
     * RefreshTokenData. Null input, a wrong part count or undecodable Base64 give null.
     */
    fun parseTokenExpiry(refreshToken: ByteArray?): DateTime? {
        refreshToken ?: return null

        val t= try {
            String(refreshToken)
        } catch (e: UnsupportedEncodingException) {
            NetLog.instance.logError(TAG, "getRefreshTokenExpiredTime 1 " + e.message)
            return null
        }

        // Trailing empty pieces are dropped, so "a.b.c." still counts as three parts.
        val account = t.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (account.size != 3) {
            NetLog.instance.logError(TAG, "getRefreshTokenExpiredTime wrong refresh token $refreshToken")
            return null
        }

        var expredTime: DateTime? = null
        val b: ByteArray = decodeBase64(account[1])?: return null
        try {
            val jsonStr: String = String(b)
            val jsonObj = RefreshTokenData.fromJson(jsonStr)
            // exp holds seconds; times 1000 gives epoch milliseconds, so exp 1700 becomes
            // 1,700,000 ms, read in the default zone.
            expredTime = DateTime(jsonObj.exp * 1000, DateTimeZone.getDefault())
        } catch (e: UnsupportedEncodingException) {
            NetLog.instance.logError(TAG, "getRefreshTokenExpiredTime 2 " + e.message)
        }
        return expredTime
    }

    /**
     * Captures the full printed trace as text; if printing fails, the fixed fallback string is
     * returned.
     */
    fun getStackTraceString(e: Throwable): String? {
        try {
            val sw = StringWriter()
            e.printStackTrace(PrintWriter(sw))
            return sw.toString()
        } catch (ex: Exception) {
            NetLog.instance.error("Utils: getStackTrace: $ex")
            ex.printStackTrace()
        } catch (ex: Error) {
            NetLog.instance.error("Utils: getStackTrace: $ex")
            ex.printStackTrace()
        }
        return "Throwable Exception"
    }

    /**
     * Any shortfall of the app-usable size against the real display size is taken as a navigation
     * bar: real 1080x2400 against usable 1080x2274 gives true.
     */
    fun hasNavigationBar(windowManager: WindowManager): Boolean {
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        display.getRealMetrics(dm)
        val realWidth = dm.widthPixels
        val realHeight = dm.heightPixels

        // This time fetch the displayMetrics
        // of the device without Navigation bar
        display.getMetrics(dm)
        val WithoutnavWidth = dm.widthPixels
        val WithoutnavHeight = dm.heightPixels

        // If both are same that means there is
        // no Navigation bar is available
        return realWidth - WithoutnavWidth > 0 || realHeight - WithoutnavHeight > 0
    }

    /**
     * A null context counts as offline; otherwise the result is false only when an active network
     * reports it is connected.
     */
    fun isOffline(context: Context?): Boolean {
        context?: return true
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return !(activeNetwork != null && activeNetwork.isConnected)
    }

    /**
     * Null or empty URLs and a null context do nothing; NEW_TASK lets a non-activity context start
     * the browser.
     */
    fun openUrlInBrowser(url: String?, context: Context?) {
        if (url.isNullOrEmpty()) return

        context?.let {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(i)
        }
    }

    /**
     * Expects {"List":[{"Lang":..,"Value":..}]}. The first entry whose Lang is a prefix of the
     * default locale wins, so "de" matches locale de_DE (written "de-DE"). Otherwise the last
     * en-US value is used, or null if none exists. Non-JSON or malformed input is returned
     * unchanged.
     */
    fun getLocalizedValue(value: String?): String? {
        var ret: String? = value

        val locale = Locale.getDefault().toString().replace("_", "-")
        var match = false
        try {
            val objects = JSONObject(value)
            val array = objects.getJSONArray("List")
            val len = array.length()

            // Fallback to the en-US value when no language matches
            var content : String? = null
            // A later en-US entry overwrites an earlier one, but the loop stops at the first
            // locale match.
            for (i in 0 until len) {
                val obj = array.getJSONObject(i)
                if (locale.startsWith(obj.getString("Lang"))) {
                    ret = obj.getString("Value")
                    match = true
                    break
                } else if (obj.getString("Lang") == "en-US") {
                    content = obj.getString("Value")
                }
            }
            if (!match) {
                ret = content
            }
        } catch (e: Exception) {
        }
        return ret
    }
}
