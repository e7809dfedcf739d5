/*
 * Declares ad storage: reads are suspend functions, inserts are plain blocking calls, and both
 * deletions return RxJava Completables.
 */
package com.galmetia.network.model

import org.joda.time.DateTime
import io.reactivex.Completable

interface AdDataDao {
  suspend fun getEndAds(currentDateTime: DateTime): List<AdData>

  suspend fun getAvailableAds(currentDateTime: DateTime): List<AdData>

  suspend fun getAll(): List<AdData>

  fun insertAll(list: List<AdData>)

  fun insert(item: AdData)

  fun deleteEndAd(currentDateTime: DateTime): Completable

  fun deleteAll(): Completable
}
