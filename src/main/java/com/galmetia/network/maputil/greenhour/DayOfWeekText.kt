package com.galmetia.network.maputil.greenhour

import org.joda.time.DateTime

/**
 * The weekday of this date as text in the default locale, e.g. "Monday".
 */
fun DateTime.toDayOfWeekText(): String = dayOfWeek().asText
