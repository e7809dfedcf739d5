package app.di

import org.kodein.di.TypeReference
import app.repository.CampaignGameRepository

/**
 * Captures CampaignGameRepository for Kodein lookups.
 */
class CampaignGameRepositoryRef : TypeReference<CampaignGameRepository>()
