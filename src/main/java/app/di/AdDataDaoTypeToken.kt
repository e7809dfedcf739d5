package app.di

import com.galmetia.network.model.AdDataDao
import org.kodein.di.TypeReference

/**
 * Captures AdDataDao, the DAO the module takes from AppDatabase.
 */
class AdDataDaoTypeToken : TypeReference<AdDataDao>()
