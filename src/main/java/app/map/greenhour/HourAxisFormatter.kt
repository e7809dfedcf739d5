/*
 * Labels the hour axis only where the truncated hour satisfies hour % 6 == 3, that is at 3, 9, 15
 * and 21, and formats those as 24-hour HH:mm text such as 03:00. Every other value, including
 * negatives, gets an empty label.
 */
package app.map.greenhour

import com.github.mikephil.charting.formatter.ValueFormatter
import java.sql.Date
import java.sql.Time

class HourAxisFormatter(val chart: GreenHourChart) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // toInt truncates toward zero, so a value of 9.7 is labelled as 09:00.
        val hour = value.toInt()

        if (hour % 6 != 3) {
            return ""
        }

        val time = Time(hour, 0, 0).time
        return String.format("%tR", Date(time))
    }
}
