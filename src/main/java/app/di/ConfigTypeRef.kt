package app.di

import com.galmetia.network.model.Config

/**
 * Same Config type argument as ConfigRef, but a separate key class.
 */
class ConfigTypeRef : v.c.a.e0<Config>()
