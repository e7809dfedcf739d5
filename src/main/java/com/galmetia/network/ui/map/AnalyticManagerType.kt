/*
 * Kodein type token that carries AnalyticManager as its superclass's type argument.
 */
package com.galmetia.network.ui.map

import app.net.AnalyticManager
import org.kodein.di.TypeReference

class AnalyticManagerType : TypeReference<AnalyticManager>()
