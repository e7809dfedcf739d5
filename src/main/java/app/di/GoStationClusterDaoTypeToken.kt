package app.di

import com.galmetia.network.model.GoStationClusterDao
import org.kodein.di.TypeReference

/**
 * Captures GoStationClusterDao, the type the module binds from AppDatabase.
 */
class GoStationClusterDaoTypeToken : TypeReference<GoStationClusterDao>()
