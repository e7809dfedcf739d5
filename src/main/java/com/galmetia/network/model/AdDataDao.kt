package com.galmetia.network.model

import org.joda.time.DateTime
import p.b.b

interface AdDataDao {
  /**
   * Both time queries use the clock value passed in by the caller, not one read here.
   */
  suspend fun getEndAds(currentDateTime: DateTime): List<AdData>

  suspend fun getAvailableAds(currentDateTime: DateTime): List<AdData>

  suspend fun getAll(): List<AdData>

  fun insertAll(list: List<AdData>)

  fun insert(item: AdData)

  fun deleteEndAd(currentDateTime: DateTime): b

  fun deleteAll(): b
}
