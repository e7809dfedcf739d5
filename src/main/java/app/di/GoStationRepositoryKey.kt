/*
 * Declares a Kodein type token capturing GoStationRepository for binding lookups.
 */
package app.di

import app.repository.GoStationRepository
import org.kodein.di.TypeReference

class GoStationRepositoryKey : TypeReference<GoStationRepository>()
