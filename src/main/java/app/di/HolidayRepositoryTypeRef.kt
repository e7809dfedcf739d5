package app.di

import org.kodein.di.TypeReference
import app.repository.HolidayRepository

/**
 * Used by MapViewModelProvider; same type as HolidayRepositoryRef.
 */
class HolidayRepositoryTypeRef : TypeReference<HolidayRepository>()
