package app.sensor.azimuth

/**
 * Receives the log messages of the azimuth sensors.
 * @param tag The tag that identifies the log message
 * @param message The log message to display
 */
interface AzimuthLogger {

    fun debug(tag: String, message: String)
    fun warn(tag: String, message: String)
    fun error(tag: String, message: String)
    fun info(tag: String, message: String)

}
