/*
 * Declares badge storage: a suspending read, blocking writes, and a Completable for clearing
 * everything.
 */
package com.galmetia.network.model

import io.reactivex.Completable

interface BadgeDataDao {

  suspend fun getAll(): List<BadgeData>

  fun insertAll(list: List<BadgeData>)

  fun insert(item: BadgeData)

  fun setNew(id: String?, isNew: Int): Int

  fun deleteById(id: String?): Unit

  fun deleteAll(): Completable
}
