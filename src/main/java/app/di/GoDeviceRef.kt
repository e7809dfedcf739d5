package app.di

import org.kodein.di.TypeReference
import app.net.GnLocationManager

/**
 * The type argument is GnLocationManager, whatever the class name suggests.
 */
class GoDeviceRef : TypeReference<GnLocationManager>()
