package app.di

import app.sensor.azimuth.Logger2

/**
 * The type argument is Logger2, whatever the class name says.
 */
class DeviceHelperRef : v.c.a.e0<Logger2>()
