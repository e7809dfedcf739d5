package app.di

import com.galmetia.network.model.AdDataDao
import org.kodein.di.TypeReference

/**
 * Captures AdDataDao; AccountStoreProvider hands it to AccountStore through this token.
 */
class AdDataDaoTypeToken2 : TypeReference<AdDataDao>()
