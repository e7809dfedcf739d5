package app.di

import com.galmetia.network.remote.api.GoServer

/**
 * HostRepositoryProvider resolves the GoServer for BadgeWebApi through this ref.
 */
class GoServerRef : v.c.a.e0<GoServer>()
