package app.di

import app.net.GnLocationManager

/**
 * The type argument is GnLocationManager, whatever the class name suggests.
 */
class GoDeviceRef : v.c.a.e0<GnLocationManager>()
