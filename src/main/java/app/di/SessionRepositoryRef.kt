package app.di

import app.repository.CampaignGameRepository

/**
 * The type argument is CampaignGameRepository, despite the class name.
 */
class SessionRepositoryRef : v.c.a.e0<CampaignGameRepository>()
