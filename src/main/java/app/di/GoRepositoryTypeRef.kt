package app.di

import app.repository.HolidayRepository

/**
 * Used by MapViewModelProvider; same type as GoRepositoryRef.
 */
class GoRepositoryTypeRef : v.c.a.e0<HolidayRepository>()
