package app.di

import org.kodein.di.TypeReference
import app.repository.HolidayRepository

/**
 * Same type argument as HolidayRepositoryTypeRef: both stand for HolidayRepository.
 */
class HolidayRepositoryRef : TypeReference<HolidayRepository>()
