package app.di

import org.kodein.di.TypeReference
import app.sensor.azimuth.Logger2

/**
 * The type argument is Logger2, whatever the class name says.
 */
class DeviceHelperRef : TypeReference<Logger2>()
