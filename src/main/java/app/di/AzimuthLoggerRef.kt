package app.di

import org.kodein.di.TypeReference
import app.sensor.azimuth.AzimuthLogger

/**
 * Captures AzimuthLogger for Kodein lookups.
 */
class AzimuthLoggerRef : TypeReference<AzimuthLogger>()
