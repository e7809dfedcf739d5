package app.di

import org.kodein.di.TypeReference
import app.repository.CampaignGameRepository

/**
 * The type argument is CampaignGameRepository, despite the class name.
 */
class SessionRepositoryRef : TypeReference<CampaignGameRepository>()
