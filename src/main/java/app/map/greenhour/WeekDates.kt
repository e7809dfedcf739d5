/*
 * Builds the seven most recent dates ending today, one for each weekday, all at the current time
 * of day, and returns them sorted Monday to Sunday.
 */
package app.map.greenhour

import com.galmetia.network.maputil.greenhour.toDayOfWeekText
import org.joda.time.DateTime

object WeekDates {

    fun getWeekDates(): Array<DateTime> {
        val map = (1..7).map {

            val dateTime = DateTime.now().withDayOfWeek(it).let {
                // Example: if today is Wednesday, Thursday through Sunday of this week are in the
                // future and move back one week, while Monday, Tuesday and today stay as they are.
                if (!it.isBeforeNow && it.dayOfWeek != DateTime.now().dayOfWeek) {
                    it.minusWeeks(1)
                } else {
                    it
                }
            }

            dateTime.toDayOfWeekText() to dateTime
        }.toMap()

        // Sorting by weekday puts Monday first even when Sunday is the older date.
        return map.values.sortedWith(DayOfWeekComparator()).toTypedArray()
    }
}
