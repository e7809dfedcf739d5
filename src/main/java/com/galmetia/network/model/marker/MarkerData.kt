/*
 * Base map marker model holding location, contact, state and opening-hours data, ordered by an
 * overridable sort key. Opening hours arrive as packed bits through the mAvailableTime setter,
 * which turns the current local day's bits into a flat list of "HH:mm" open/close pairs in
 * availableTimeSlot. getBusinessState then checks the current clock time against those pairs to
 * report Suspend, Closed, Open or Open24H. Companion state codes mark construction, pre-build and
 * maintenance, which isAvailable excludes.
 */
package com.galmetia.network.model.marker

import android.net.Uri
import android.text.format.DateFormat
import androidx.annotation.IntDef
import app.log.NetLog
import com.galmetia.network.R
import androidx.databinding.ObservableBoolean
import org.joda.time.DateTime
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

open class MarkerData(@field:MarkerType val markerType: Int) :
    Comparable<MarkerData> {
    lateinit var id: String
    var phoneNo: String? = null
    /**
     * Rebuilt from phoneNo on every read; setting it keeps only the scheme-specific part, so
     * "tel:123" stores "123".
     */
    var phoneUri: Uri
        get() {
            return Uri.parse("tel:$phoneNo")
        }
        set(value) {
            phoneNo = value.schemeSpecificPart
        }

    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var zoomLevel = 16f
    var address: String? = null
    var zipCode: String? = null
    var city: String? = null
    var district: String? = null
    /**
     * Alternating open and close times as "HH:mm". Null reads as Suspend and empty as Open24H, so
     * the default empty list reports open all day until hours are parsed.
     */
    var availableTimeSlot: ArrayList<String>? = ArrayList()
    var imageUrl: String? = null
    var state = 0
    var distance: Float? = null
    var hasOffPeakFare: ObservableBoolean = ObservableBoolean().apply { set(false) }


    /**
     * Reads always return null; writes parse the bytes into availableTimeSlot for today. A null or
     * empty array leaves availableTimeSlot untouched.
     */
    var mAvailableTime: ByteArray?
        get() = null
        set(availableTime) {
            openingHoursParser(availableTime, false)
        }



    /**
     * Walks the list two entries at a time as inclusive [open, close] pairs and expects an even
     * length, as openingHoursParser produces. Plain string comparison works because both sides are
     * zero-padded "HH:mm": at "13:15" the pair "09:00","18:00" matches.
     */
    private fun isBusinessHour(openingHours: ArrayList<String>?): BusinessState {
        if (openingHours == null) {
            return BusinessState.Suspend
        }

        val openTimeCount = openingHours.size

        if (openTimeCount == 0) {
            return BusinessState.Open24H
        }

        // Formatted in the device's default zone, the same zone used to pick the day's bits.
        val currTime =
            DateFormat.format("HH:mm", Date()).toString()

        var i = 0
        while (i < openTimeCount) {
            val startTime = openingHours[i]
            val stopTime = openingHours[i + 1]

            if (currTime >= startTime && currTime <= stopTime) {
                return BusinessState.Open
            }
            i += 2
        }

        return BusinessState.Closed
    }

    enum class BusinessState {
        Suspend, Closed, Open, Open24H
    }

    fun isBusinessHour(): Boolean {
        // Suspend and Closed both count as not open.
        return getBusinessState() === BusinessState.Open || getBusinessState() === BusinessState.Open24H
    }

    fun getBusinessState(): BusinessState {
        return isBusinessHour(availableTimeSlot)
    }

    /**
     * Half-hour step indices of one open run; the close index is the first closed step, so it is
     * exclusive.
     */
    class OpenHourSegment {
        var mOpenIndex: Int = -1
        var mCloseIndex: Int = -1
    }

    private fun openingHoursParser(availableTime: ByteArray?, useSampleDate: Boolean) {
        if (availableTime != null) {
            if (availableTime.isNotEmpty()) {
                val todayHoursArr: IntArray
                // turn bytes into 1-0 bits
                val bits = bytesToBits(availableTime)
                val dt = DateTime.now()
                val zone = dt.zone
                // Zone offset in half-hour steps: at UTC+8 it is 480 minutes / 30 = 16 steps,
                // which dayBits subtracts from the day's start index.
                val offset = zone.getOffset(dt.millis)
                val offsetForSteps =
                    (TimeUnit.MILLISECONDS.toMinutes(offset.toLong()) / 30).toInt()

                // Joda numbers days 1 (Monday) to 7 (Sunday), so dayOfWeek - 1 picks the day's
                // 48-bit block; useSampleDate forces Sunday.
                val dayOfWeek = if (useSampleDate) {
                    SAMPLE_DATE
                } else {
                    dt.dayOfWeek
                }

                todayHoursArr = dayBits(bits, dayOfWeek - 1, offsetForSteps)
                var segment: OpenHourSegment? = null
                var list: ArrayList<OpenHourSegment>? = null

                // A 1 opens a segment and the next 0 closes it: bits 18 to 35 set give segment 18
                // to 36.
                for (i in 0 until MarkerData.BITS_PER_DAY) {
                    val bitState = todayHoursArr[i]
                    if (bitState == 1 && segment == null) {
                        if (list == null) {
                            list = ArrayList()
                        }
                        segment = OpenHourSegment()
                        segment.mOpenIndex = i
                    }
                    if (bitState == 0 && segment != null) {
                        segment.mCloseIndex = i
                        if (list != null) {
                            list.add(segment)
                        }
                        segment = null
                    }
                    // A run still open at the last step closes at 48 ("24:00") unless it began at
                    // step 0, so an all-ones day adds no segment and ends as an empty list, which
                    // reads as Open24H.
                    if (i == MarkerData.BITS_PER_DAY - 1 && segment != null && segment.mOpenIndex != 0) {
                        segment.mCloseIndex = MarkerData.BITS_PER_DAY
                        if (list != null) {
                            list.add(segment)
                        }
                    }
                }

                // Stays null when no bit was set, which later reports as Suspend.
                var dailyOpenClosedList: ArrayList<String>? = null
                if (list != null) {
                    dailyOpenClosedList = ArrayList()
                    for (session in list.indices) {
                        val ss = list[session]

                        // Step index to clock text: 19 becomes "09:30", 36 becomes "18:00";
                        // Locale.US keeps the digits ASCII so string comparison stays valid.
                        val openDailyTime =
                            String.format(
                                Locale.US,
                                "%02d:%s",
                                ss.mOpenIndex / 2,
                                if (ss.mOpenIndex % 2 == 0) "00" else "30"
                            )
                        val closeDailyTime =
                            String.format(
                                Locale.US,
                                "%02d:%s",
                                ss.mCloseIndex / 2,
                                if (ss.mCloseIndex % 2 == 0) "00" else "30"
                            )

                        dailyOpenClosedList.add(openDailyTime)
                        dailyOpenClosedList.add(closeDailyTime)
                    }
                }
                if (dailyOpenClosedList == null) {
                    NetLog.instance.logDebug("AvailableTime", "station(${id}) today is close")
                }
                availableTimeSlot = dailyOpenClosedList
            }
        }
    }

    @IntDef(MarkerType.GS, MarkerType.GSC, MarkerType.UNKNOWN)
    @Retention(AnnotationRetention.SOURCE)
    annotation class MarkerType {
        companion object {
            const val UNKNOWN: Int = -1
            const val GS: Int = 0
            const val GSC: Int = 1
        }
    }

    /**
     * Returns a string resource id, or 0 for UNKNOWN or any other type, so callers need to check
     * for 0 before resolving it.
     */
    fun getMarkerTypeString(): Int {
        var typeString = 0
        when (this.markerType) {
            MarkerType.GS -> typeString = R.string.map_filter_selection_gs
            MarkerType.GSC -> typeString = R.string.settings_map_clustering
        }
        return typeString
    }

    /**
     * Empty by default, so base instances all compare equal in compareTo.
     */
    open val sortKey: String
        get() = ""

    override fun toString(): String {
        return StringBuilder()
            .append("type:").append(this.markerType).append(", ")
            .append("id:").append(this.id).append(", ")
            .append("lat:").append(this.latitude).append(", ")
            .append("lon:").append(this.longitude).append(", \n")
            .append("name:").append(this.name).append(", ")
            .append("state:").append(this.state)
            .toString()
    }

    override fun compareTo(other: MarkerData): Int {
        return sortKey.compareTo(other.sortKey)
    }

    val isConstruct: Boolean
        get() = STATE_CONSTRUCT == this.state
    val isPreBuild: Boolean
        get() = STATE_PRE_BUILD == this.state
    val isMaintenance: Boolean
        get() = STATE_MAINTENANCE == this.state

    /**
     * Any state other than the three special codes, including STATE_DISABLE, counts as available.
     */
    open fun isAvailable(): Boolean {
        return !isMaintenance && !isPreBuild && !isConstruct
    }

    /**
     * True only when a distance is known and below 5000.
     */
    val inRange: Boolean
        get() = distance != null && distance!! < 5000

    /**
     * Fixed-point microdegrees to degrees: 25033000 becomes 25.033.
     */
    fun setLatitudeE6(latitudeE6: Int) {
        this.latitude =
            latitudeE6 / 1E6
    }

    fun setLongitudeE6(longitudeE6: Int) {
        this.longitude =
            longitudeE6 / 1E6
    }

    /**
     * Read by toString; stays null unless set.
     */
    var name: String? = null

    companion object {
        const val STATE_PRE_BUILD =
            100
        const val STATE_CONSTRUCT = 99
        const val STATE_MAINTENANCE = 98
        const val STATE_ENABLE = 1
        const val STATE_DISABLE = 0

        /**
         * 22 names, kept in the order added.
         */
        val TAIWAN_CITIES: ArrayList<String> =
            ArrayList<String>().apply {
                add("基隆市")
                add("台北市")
                add("新北市")
                add("桃園市")
                add("新竹市")
                add("新竹縣")
                add("苗栗縣")
                add("台中市")
                add("彰化縣")
                add("南投縣")
                add("雲林縣")
                add("嘉義市")
                add("嘉義縣")
                add("台南市")
                add("高雄市")
                add("屏東縣")
                add("台東縣")
                add("花蓮縣")
                add("宜蘭縣")
                add("澎湖縣")
                add("金門縣")
                add("連江縣")
            }

        private const val BITS_PER_DAY: Int = 48 // 24 hrs, 1 hr = 2 steps

        /**
         * Unpacks each byte most-significant bit first: 0xC0 gives 1,1,0,0,0,0,0,0. toUnsignedInt
         * keeps bytes above 0x7F from sign-extending.
         */
        private fun bytesToBits(bytes: ByteArray): IntArray {
            val size = bytes.size * 8
            val bits = IntArray(size)

            for (i in bits.indices) {
                val remainder = i % 8
                val index = i / 8
                val b = bytes[index]
                val ui: Int = java.lang.Byte.toUnsignedInt(b)
                val shiftInsideByte = 7 - remainder
                val bitSet = (ui and (1 shl shiftInsideByte)) != 0
                bits[i] = if (bitSet) {
                    1
                } else {
                    0
                }
            }
            return bits
        }

        /**
         * Copies 48 bits starting at idx * 48 minus the offset, wrapping past either end of the
         * array. With 336 bits, idx 0 and offset 16 start at -16 + 336 = 320 and read 320..335
         * then 0..31.
         */
        private fun dayBits(bits: IntArray, idx: Int, offsetByStep: Int): IntArray {
            val dayHoursBits = IntArray(BITS_PER_DAY)
            val arrayLength = bits.size
            var start = (idx * BITS_PER_DAY - offsetByStep)
            if (start < 0) {
                start += arrayLength
            }

            // loop: 24 hrs * 2 (1 hr = 2 step, 30 min unit)
            var i = 0
            while (i < BITS_PER_DAY) {
                dayHoursBits[i] = bits[start]
                start += 1
                if (start >= arrayLength) {
                    start -= arrayLength
                }
                i++
            }
            return dayHoursBits
        }

        private const val SAMPLE_DATE = 7
        private const val INDEX_UNKNOWN = -1
    }
}
