/*
 * Captures CampaignGameRepository for exact-type Kodein lookups through superType.
 */
package app.di

import app.repository.CampaignGameRepository
import org.kodein.di.TypeReference

class CampaignGameRepositoryTypeToken : TypeReference<CampaignGameRepository>()
