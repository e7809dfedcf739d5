/*
 * Kodein type token that carries GnLocationManager as its superclass's type argument.
 */
package com.galmetia.network.ui.map

import app.net.GnLocationManager
import org.kodein.di.TypeReference

class GnLocationManagerType : TypeReference<GnLocationManager>()
