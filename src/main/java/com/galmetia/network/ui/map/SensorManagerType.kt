/*
 * Kodein type token that carries SensorManager as its superclass's type argument.
 */
package com.galmetia.network.ui.map

import android.hardware.SensorManager
import org.kodein.di.TypeReference

class SensorManagerType : TypeReference<SensorManager>()
