/*
 * A time window that Gson reads from the DateTimeFrom and DateTimeTo keys.
 */
package com.galmetia.network.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class AvailableSlot(
  @SerializedName(value = "DateTimeFrom")
  val dateTimeFrom: DateTime,
  @SerializedName(value = "DateTimeTo")
  val dateTimeTo: DateTime
)
