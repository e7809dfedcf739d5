package app.di

import com.galmetia.network.model.Config

/**
 * Subclassing fixes Config as the superclass type argument, so it survives erasure.
 */
class ConfigRef : v.c.a.e0<Config>()
