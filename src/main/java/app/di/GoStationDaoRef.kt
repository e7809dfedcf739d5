package app.di

import com.galmetia.network.model.GoStationDao

/**
 * Fixes GoStationDao as the type argument, kept at run time.
 */
class GoStationDaoRef : v.c.a.e0<GoStationDao>()
