/*
 * Sends every line that HttpLoggingInterceptor produces to NetLog at debug level, under the tag
 * OkHttp.
 */
package app.di

import app.log.NetLog
import okhttp3.logging.HttpLoggingInterceptor

internal class OkHttpLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        NetLog.logDebug("OkHttp", message)
    }

    companion object {
        val instance = OkHttpLogger()
    }
}
