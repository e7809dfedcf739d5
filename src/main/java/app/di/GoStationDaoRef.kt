/*
 * Keeps GoStationDao as a run-time type argument for Kodein lookups.
 */
package app.di

import org.kodein.di.TypeReference
import com.galmetia.network.model.GoStationDao

class GoStationDaoRef : TypeReference<GoStationDao>()
