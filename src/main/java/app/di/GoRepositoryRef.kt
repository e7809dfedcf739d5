package app.di

import org.kodein.di.TypeReference
import app.repository.HolidayRepository

/**
 * Same type argument as GoRepositoryTypeRef: both stand for HolidayRepository.
 */
class GoRepositoryRef : TypeReference<HolidayRepository>()
