/*
 * Kodein type token that carries AzimuthProvider as its superclass's type argument.
 */
package com.galmetia.network.ui.map

import app.sensor.azimuth.AzimuthProvider
import org.kodein.di.TypeReference

class AzimuthProviderType : TypeReference<AzimuthProvider>()
