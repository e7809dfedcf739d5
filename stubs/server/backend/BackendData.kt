/*
 * Stand-in for the app's web service, its data: reads server-data.json from the class path and
 * works out what the answers carry from it (localized texts, business-hour bits, checksums the way
 * the app's Room queries sum the same rows, map clusters, plain one-colour PNG files).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

internal fun JsonObject.str(name: String): String = get(name).asString
internal fun JsonObject.long(name: String): Long = get(name).asLong
internal fun JsonObject.int(name: String): Int = get(name).asInt
internal fun JsonObject.time(name: String): DateTime = DateTime.parse(str(name))
internal fun JsonObject.objs(name: String): List<JsonObject> = getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()

class BackendData(root: JsonObject) {
    val zone: DateTimeZone = DateTimeZone.forID(root.str("TimeZone"))
    val stations = root.objs("Stations")
    val notices = root.objs("Notices")
    val ads = root.objs("Ads")
    val campaignEvents = root.objs("CampaignEvents")
    val badges = root.objs("Badges")
    val accounts = root.objs("Accounts")
    val xmas: JsonObject = root.getAsJsonObject("Xmas")
    val rating: JsonObject = root.getAsJsonObject("Rating")
    private val files: JsonObject = root.getAsJsonObject("Files")
    private val pngs = ConcurrentHashMap<String, ByteArray>()

    fun station(id: String) = stations.firstOrNull { it.str("Id").equals(id, ignoreCase = true) }

    /** Texts keyed by language as the {"List":[{"Lang","Value"}]} string AppUtils.getLocalizedValue reads. */
    fun localizedJson(texts: JsonObject): String {
        val list = JsonArray()
        texts.entrySet().forEach { (lang, value) ->
            list.add(JsonObject().apply { addProperty("Lang", lang); add("Value", value) })
        }
        return JsonObject().apply { add("List", list) }.toString()
    }

    /** The text for a language tag such as "zh-TW": that tag, else the same language, else en-US. */
    fun localized(texts: JsonObject, language: String): String {
        val key = texts.keySet().firstOrNull { it.equals(language, true) }
            ?: texts.keySet().firstOrNull { it.substringBefore('-').equals(language.substringBefore('-'), true) }
            ?: "en-US"
        return texts.get(key)?.asString ?: ""
    }

    /**
     * AvailableTime as MarkerData.openingHoursParser reads it: 7 days of 48 half-hour bits from
     * Monday 00:00 UTC, most significant bit first, set for the local "HH:mm-HH:mm" of every day.
     */
    fun availableTime(openHours: String): ByteArray {
        val (open, close) = openHours.split('-').map { it.substringBefore(':').toInt() * 2 + it.substringAfter(':').toInt() / 30 }
        val offsetSteps = zone.getOffset(DateTime.now()) / (30 * 60 * 1000)
        val bytes = ByteArray(WEEK_STEPS / 8)
        for (day in 0 until 7) for (step in open until close) {
            val bit = Math.floorMod(day * 48 + step - offsetSteps, WEEK_STEPS)
            bytes[bit / 8] = (bytes[bit / 8].toInt() or (0x80 ushr (bit % 8))).toByte()
        }
        return bytes
    }

    /**
     * GoStationDao_Impl.getChecksum over the stations the app has stored, all of them once synced:
     * SUM(UpdateTime/1000 - 2010-01-01 in seconds), as the 8 little-endian bytes AppUtils.bytesToLong reads.
     */
    fun stationChecksum(): ByteArray {
        val sum = stations.sumOf { it.time("UpdateTime").millis / 1000 - EPOCH_2010 }
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(sum).array()
    }

    /** BadgeDao_Impl.getBadgeInfoChecksum / getProgressChecksum: SUM(time - 2010-01-01 in seconds) over times that are not 0. */
    fun timeChecksum(times: List<Long>): Long = times.filter { it != 0L }.sumOf { it - EPOCH_2010 }

    /**
     * Cluster points of a map level (zoom = level / 10): the stations the app shows
     * (GoStationDao_Impl.getOperatingGS states) grouped on a grid about 80 px wide at that zoom.
     */
    fun clusters(level: Int): List<Map<String, Any>> {
        val cell = 360.0 / Math.pow(2.0, level / 10.0) * 80 / 256
        return stations.filter { it.int("LocState") in OPERATING_STATES }
            .groupBy { Math.floor(it.get("Latitude").asDouble / cell) to Math.floor(it.get("Longitude").asDouble / cell) }
            .map { (cellKey, members) ->
                mapOf(
                    "GroupId" to UUID.nameUUIDFromBytes("$level/$cellKey".toByteArray()).toString(),
                    "Lat" to members.map { it.get("Latitude").asDouble }.average(),
                    "Lon" to members.map { it.get("Longitude").asDouble }.average(),
                    "Count" to members.size
                )
            }
    }

    /** The PNG of a listed file: one solid colour of the given size (a listed Lottie animation: its JSON); null for a name not listed. */
    fun file(name: String): ByteArray? {
        val spec = files.getAsJsonObject(name) ?: return null
        spec.getAsJsonObject("Lottie")?.let { return it.toString().toByteArray() }
        return pngs.getOrPut(name) {
            val width = spec.int("Width")
            val height = spec.int("Height")
            val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            val rgb = Integer.parseInt(spec.str("Color").removePrefix("#"), 16)
            image.setRGB(0, 0, width, height, IntArray(width * height) { rgb }, 0, width)
            ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }
    }

    /** Hex MD5 of a listed file's bytes, the Hash the app keys its image caches with. */
    fun fileHash(name: String): String = hash(file(name) ?: ByteArray(0))

    fun hash(bytes: ByteArray): String = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    companion object {
        /** strftime('%s', '2010-01-01 00:00:00'), the base the app's checksum queries subtract. */
        const val EPOCH_2010 = 1262304000L
        private const val WEEK_STEPS = 7 * 48
        private val OPERATING_STATES = setOf(1, 98, 99, 100)

        fun load(): BackendData {
            val stream = BackendData::class.java.getResourceAsStream("/server-data.json")
                ?: throw IllegalStateException("server-data.json is not on the class path")
            return stream.reader(Charsets.UTF_8).use { BackendData(JsonParser().parse(it).asJsonObject) }
        }
    }
}
