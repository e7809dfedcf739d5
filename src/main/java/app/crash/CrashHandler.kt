/*
 * Logs every uncaught exception through NetLog with its thread, then passes it on to the wrapped
 * handler.
 */
package app.crash

import app.log.NetLog

internal class CrashHandler(private val defaultHandler: Thread.UncaughtExceptionHandler) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        NetLog.instance.logCrash(t, e)
        defaultHandler.uncaughtException(t, e)
    }

}
