package app.di

import org.kodein.di.TypeReference
import app.net.GnLocationManager

/**
 * Captures GnLocationManager for Kodein lookups.
 */
class GnLocationManagerRef : TypeReference<GnLocationManager>()
