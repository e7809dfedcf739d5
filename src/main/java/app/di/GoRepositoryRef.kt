package app.di

import app.repository.HolidayRepository

/**
 * Same type argument as GoRepositoryTypeRef: both stand for HolidayRepository.
 */
class GoRepositoryRef : v.c.a.e0<HolidayRepository>()
