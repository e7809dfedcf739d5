package app.di

import app.log.NetLog
import app.sensor.azimuth.AzimuthLogger

/**
 * Routes each AzimuthLogger level to the matching NetLog call, so sensor code logs through NetLog.
 */
class AppLogger : AzimuthLogger {

    override fun debug(tag: String, message: String) {
        NetLog.logDebug(tag, message)
    }

    override fun warn(tag: String, message: String) {
        NetLog.logWarn(tag, message)
    }

    override fun error(tag: String, message: String) {
        NetLog.logError(tag, message)
    }

    override fun info(tag: String, message: String) {
        NetLog.logInfo(tag, message)
    }

}
