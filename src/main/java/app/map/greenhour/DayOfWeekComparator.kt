/*
 * Orders values by ISO day of week, Monday (1) through Sunday (7), ignoring the calendar date.
 * Both arguments must be non-null DateTimes, or the cast throws.
 */
package app.map.greenhour

import org.joda.time.DateTime

class DayOfWeekComparator<T> : Comparator<T> {
    override fun compare(first: T?, second: T?): Int {
        val dateTime0 = first as DateTime
        val dateTime1 = second as DateTime

        return dateTime0.dayOfWeek.compareTo(dateTime1.dayOfWeek)
    }
}
