/*
 * Joins a flat list of start and end values into pairs, for example ["9", "12", "14", "18"]
 * becomes "9 - 12 & 14 - 18".
 */
package app.map.ads

import androidx.fragment.app.Fragment

class AdRangeFormatter(val fragment: Fragment) {

    fun buildRangeText(adRange: ArrayList<String>): String {
        var allAdRangeStr = ""
        var index = 0
        while (index < adRange.size) {
            if (index > 0) {
                allAdRangeStr += " & "
            }
            // Reads index + 1, so the list must have an even size or the last pass throws.
            allAdRangeStr += String.format("%s - %s", adRange[index], adRange[index + 1])

            index += 2
        }
        return allAdRangeStr
    }
}
