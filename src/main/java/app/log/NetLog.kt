/*
 * Sends tagged messages to one log4j logger named "FleetLink", formatting each as "[tag]:
 * message". The short aliases and untagged overloads all end in logDebug, logInfo, logWarn or
 * logError, and each of those returns early while disabled is true. Exception and crash logging
 * build the message from the full stack trace and do not check disabled.
 */
package app.log

import java.io.PrintWriter
import java.io.StringWriter
import org.apache.log4j.Logger

object NetLog {

    /**
     * When true, the four level methods drop every message, but logException and logCrash still
     * write.
     */
    var disabled = false
    val logger: Logger = Logger.getLogger("FleetLink")

    /**
     * The object itself, for callers that reach it through a singleton accessor.
     */
    @get:JvmName("instance")
    val instance: NetLog
        get() = this

    fun getInstance(): NetLog = this

    // Shorter names that callers use for the same levels.
    @JvmStatic
    fun d(tag: String, msg: String) = logDebug(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String) = logDebug(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) = logInfo(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String) = logWarn(tag, msg)

    /**
     * Goes through debug(msg), so the message gets the default "FleetLink" tag.
     */
    fun log(msg: String) = debug(msg)

    fun log(tag: String, msg: String) = logDebug(tag, msg)

    fun debug(msg: String) {
        logDebug("FleetLink", msg)
    }

    fun logDebug(tag: String, msg: String) {
        if (disabled) {
            return
        }
        logger.debug(format(tag, msg))
    }

    fun error(msg: String) {
        logError("FleetLink", msg)
    }

    fun logError(tag: String, msg: String) {
        if (disabled) {
            return
        }
        logger.error(format(tag, msg))
    }

    fun logInfo(tag: String, msg: String) {
        if (disabled) {
            return
        }
        logger.info(format(tag, msg))
    }

    /**
     * A null tag or message prints as "null", so format(null, "x") yields "[null]: x".
     */
    fun format(tag: String?, msg: String?): String {
        return String.format("[%s]: %s", tag, msg)
    }

    fun logException(tag: String, exception: Throwable) {
        var msg: String
        try {
            val sw: StringWriter
            sw = StringWriter()
            val pw: PrintWriter = PrintWriter(sw)
            exception.printStackTrace(pw)
            // Uses the same layout as format. If writing the trace fails, only a fixed notice is
            // logged, still at error level.
            msg = String.format("[%s]: %s", tag, sw.toString())
        } catch (e: Exception) {
            msg = format(tag, "error writing stacktrace...")
        }
        logger.error(msg)
    }

    fun logCrash(thread: Thread, exception: Throwable) {
        // The thread id and name go into the tag. For example, thread 12 named main gives "GN
        // crash: tid = 12 (main)".
        val tag = String.format("GN crash: tid = %s (%s)", thread.id, thread.name)
        logException(tag, exception)
    }

    fun warn(msg: String) {
        logWarn("FleetLink", msg)
    }

    fun logWarn(tag: String, msg: String) {
        if (disabled) {
            return
        }
        logger.warn(format(tag, msg))
    }
}
