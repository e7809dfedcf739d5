package app.di

import org.kodein.di.TypeReference
import app.sensor.azimuth.AzimuthLogger

/**
 * The type argument is AzimuthLogger, whatever the class name says.
 */
class DeviceHelperRef : TypeReference<AzimuthLogger>()
