/*
 * Stand-in for the app's web service (GoServer, AuthServer, FcmServer, all under /WebService/): a
 * MockWebServer on a loopback port whose dispatcher answers each call from BackendData and the
 * request body as the app's Gson writes it (ByteArray as Base64, DateTime as ISO 8601). Signed-in
 * calls carry TokenData, checked against the tokens issued here; a bad token or password gives
 * status 249 with {Code, Message} (ServerResultCode numbers).
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.joda.time.DateTime

class BackendServer(val data: BackendData = BackendData.load()) {

    /** A token issued here: whose it is and until when it holds. */
    class Issued(val userId: String, val expiry: DateTime)

    class PushRegistration(val userId: String, val language: String, val deviceType: Int)

    /** One signed-in call: its JSON body, the caller's account and this server's base URL. */
    private class Call(val body: JsonObject, val account: JsonObject, val base: String)

    /** Base64 of each access token issued -> owner. */
    val accessTokens = ConcurrentHashMap<String, Issued>()
    /** Base64 of each refresh token issued and not yet used -> owner. */
    val refreshTokens = ConcurrentHashMap<String, Issued>()
    /** Registered push token (Gcm/Reg "Id") -> registration. */
    val fcmTokens = ConcurrentHashMap<String, PushRegistration>()
    /** The From (epoch seconds) of every Web/GetVmGreenHour request. */
    val greenHourFroms = CopyOnWriteArrayList<Long>()
    /** Every track URL the app has sent (GET). */
    val trackedUrls = CopyOnWriteArrayList<String>()
    /** The VmIdList of every Web/GetRatingData request. */
    val ratingRequests = CopyOnWriteArrayList<List<String>>()

    private val server = MockWebServer()
    private val gson = Gson()
    private val random = SecureRandom()
    private val secret = ByteArray(32).also { random.nextBytes(it) }

    /** The base the app's BuildConfig.WEB_SERVICE_URL must name, e.g. http://localhost:18089/WebService/. */
    val url: String get() = server.url(BASE).toString()

    fun start(port: Int) {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                route(request)
            } catch (e: RuntimeException) {
                error(6, "Invalid input: ${e.message}")
            }
        })
        server.start(port)
    }

    fun shutdown() = server.shutdown()

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val path = url.encodedPath().removePrefix(BASE)
        if (request.method == "GET") {
            return when {
                path.startsWith("Files/ClusterGroup/") -> clusterGroup(url, path.removePrefix("Files/ClusterGroup/").toInt())
                path.startsWith("Files/") -> data.file(path.removePrefix("Files/"))
                    ?.let { MockResponse().setHeader("Content-Type", if (path.endsWith(".json")) "application/json" else "image/png").setBody(Buffer().write(it)) }
                    ?: MockResponse().setResponseCode(404)
                else -> MockResponse().also { trackedUrls.add(url.toString()) }
            }
        }
        val body = JsonParser().parse(request.body.readUtf8()).asJsonObject
        return when (path) {
            "User/LoginOAuth2" -> login(body)
            "User/RefreshToken" -> refresh(body)
            else -> {
                val answer = answers[path] ?: return MockResponse().setResponseCode(404)
                val account = account(body.getAsJsonObject("TokenData")) ?: return error(4, "Token is invalid")
                json(answer(Call(body, account, "http://${request.getHeader("Host")}$BASE")))
            }
        }
    }

    private val answers: Map<String, (Call) -> Any> = mapOf(
        "Web/GetVmList" to { c ->
            val since = c.body.get("UpdateTime")?.let { DateTime.parse(it.asString) }
            mapOf(
                "VmList" to data.stations.filter { since == null || it.time("UpdateTime").isAfter(since) }.map { station(it, c.base) },
                "CheckSum" to b64(data.stationChecksum()),
                "CachedTime" to cachedTime()
            )
        },
        // The signed download always holds the whole level, whatever UpdateTime the request names.
        "Web/GetVmMapGroupInfo" to { c ->
            val level = c.body.int("Level")
            val expiry = DateTime.now().plusMinutes(CACHE_MINUTES)
            val query = "Expires=${expiry.millis / 1000}&Signature=${signature(level, expiry.millis / 1000)}"
            mapOf(
                "Level" to level,
                "SignedDownloadInfo" to mapOf(
                    "Url" to "${c.base}Files/ClusterGroup/$level?$query",
                    "Hash" to data.hash(clusterJson(level).toByteArray()),
                    "Expiry" to expiry.toString()
                ),
                "CachedTime" to cachedTime()
            )
        },
        "Vm/GetImages" to { c ->
            mapOf(
                "Data" to ids(c.body, "VmIds").map { s ->
                    mapOf("VmId" to s.str("Id"), "Images" to images(s, c.base).mapIndexed { i, url -> mapOf("URL" to url, "Order" to i + 1) })
                },
                "CachedTime" to cachedTime()
            )
        },
        "Web/GetVmGreenHour" to { c ->
            val from = c.body.long("From")
            greenHourFroms.add(from)
            val to = minOf(c.body.long("To"), from + 7 * 24 * 3600)
            mapOf(
                "GreenHourList" to ids(c.body, "VmIdList").map { s ->
                    val greenHour = s.getAsJsonObject("GreenHour")
                    val hourly = greenHour.getAsJsonArray("Hourly")
                    mapOf(
                        "VmId" to s.str("Id"),
                        "Boundary" to greenHour.get("Boundary").asFloat,
                        "Standard" to greenHour.int("Standard"),
                        "ValueList" to (from until to step 3600).map { time ->
                            mapOf("Time" to time, "Value" to hourly[DateTime(time * 1000, data.zone).hourOfDay].asFloat)
                        }
                    )
                },
                "CachedTime" to cachedTime()
            )
        },
        "Web/GetRatingData" to { c ->
            ratingRequests.add(c.body.getAsJsonArray("VmIdList").map { it.asString })
            mapOf(
                "VmRatingList" to ids(c.body, "VmIdList").map { s ->
                    mapOf("VmId" to s.str("Id"), "BatteryCount" to s.int("BatteryCount"), "Rating" to s.get("Rating").asFloat,
                        "UpdateTime" to DateTime.now().toString())
                },
                "Stage" to data.rating.long("Stage"),
                "Interval" to data.rating.long("Interval"),
                "CachedTime" to cachedTime()
            )
        },
        "Vm/GetMaintenanceNotice" to { _ ->
            mapOf("Data" to data.notices.filter { it.time("EndTime").isAfterNow }, "CachedTime" to cachedTime())
        },
        "Web/GetAd" to { c ->
            val types = c.body.getAsJsonArray("TypeList")?.map { it.asInt } ?: emptyList()
            mapOf(
                "AdList" to data.ads.filter { it.time("EndTime").isAfterNow && (types.isEmpty() || it.int("Type") in types) }.map { ad ->
                    ad.deepCopy().apply {
                        addProperty("FileName", c.base + "Files/" + ad.str("FileName"))
                        addProperty("Hash", data.fileHash(ad.str("FileName")))
                    }
                },
                "CachedTime" to cachedTime()
            )
        },
        "HolidayEvent/GetCampaignGame" to { c ->
            val now = DateTime.now().millis / 1000
            mapOf(
                "Events" to data.campaignEvents.filter { now in it.long("StartDate")..it.long("EndDate") }.map { event ->
                    event.deepCopy().apply { addProperty("IconUrl", c.base + "Files/" + event.str("FileName")) }
                },
                "CachedTime" to cachedTime()
            )
        },
        "HolidayEvent/Overview" to { _ ->
            val year = DateTime.now(data.zone).year
            val (from, to) = listOf("From", "To").map { key ->
                val (month, day) = data.xmas.str(key).split('-').map { it.toInt() }
                DateTime(year, month, day, 0, 0, data.zone)
            }
            val end = to.plusDays(1).minusSeconds(1)
            mapOf(
                "Xmas" to mapOf(
                    "StartDate" to from.millis / 1000,
                    "EndDate" to end.millis / 1000,
                    "State" to if (from.isBeforeNow && end.isAfterNow) 1 else 0,
                    "Url" to data.xmas.str("Url"),
                    "VmList" to data.xmas.getAsJsonArray("VmList")
                ),
                "CachedTime" to cachedTime()
            )
        },
        "User/GetUserProfile" to { c ->
            listOfNotNull(
                "CachedTime" to cachedTime(),
                "NickName" to c.account.str("NickName"),
                c.account.get("PhotoFile")?.let { "PhotoUrl" to c.base + "Files/" + it.asString },
                c.account.get("ScooterDeliveryDate")?.let { "ScooterDeliveryDate" to it.asString }
            ).toMap()
        },
        "User/GetOwnContract" to { c -> mapOf("ScooterData" to c.account.getAsJsonArray("ScooterData")) },
        "Badge/GetBadgeList" to { c ->
            val language = c.body.str("Language")
            val badges = data.badges.filter { it.int("Version") == c.body.int("Version") }
            mapOf(
                "Badges" to badges.filter { it.long("UpdateTime") > c.body.long("UpdateTime") }.map { badge(it, language, c.base) },
                "Checksum" to data.timeChecksum(badges.map { it.long("UpdateTime") }),
                "ServerTime" to DateTime.now().millis / 1000,
                "CachedTime" to cachedTime()
            )
        },
        "Badge/GetUserBadgeProgress" to { c ->
            val progress = c.account.objs("UserBadges").filter { it.int("Version") == c.body.int("Version") }
            mapOf(
                "BadgeScooterList" to c.account.getAsJsonArray("BadgeScooters"),
                "UserBadges" to progress.filter { it.long("UpdateTime") > c.body.long("UpdateTime") }.map {
                    mapOf("BadgeId" to it.str("BadgeId"), "ScooterHashId" to it.str("ScooterHashId"),
                        "CurrentLevel" to it.int("CurrentLevel"), "UpdateTime" to it.long("UpdateTime"))
                },
                "Checksum" to data.timeChecksum(progress.map { it.long("UpdateTime") }),
                "CachedTime" to cachedTime()
            )
        },
        "Badge/GetUserBadgeDetail" to { c ->
            val hashes = c.account.objs("BadgeScooters").filter { it.str("ScooterGuid") == c.body.str("ScooterId") }.map { it.str("ScooterHashId") }
            val badgeIds = c.body.getAsJsonArray("BadgeIdList").map { it.asString }
            mapOf(
                "UserBadgeDetails" to c.account.objs("UserBadges").filter { it.str("ScooterHashId") in hashes && it.str("BadgeId") in badgeIds }.map {
                    mapOf("BadgeId" to it.str("BadgeId"), "ScooterHashId" to it.str("ScooterHashId"), "MeasureValue" to it.get("MeasureValue").asDouble)
                },
                "CachedTime" to cachedTime()
            )
        },
        "Wallet/GetWallets" to { c -> mapOf("Wallets" to c.account.getAsJsonArray("Wallets"), "CachedTime" to cachedTime()) },
        "Gcm/Reg" to { c ->
            fcmTokens[c.body.str("Id")] = PushRegistration(c.account.str("UserId"), c.body.str("Language"), c.body.int("DeviceType"))
            mapOf("Result" to true)
        },
        "Gcm/UnReg" to { c -> mapOf("Result" to (fcmTokens.remove(c.body.str("Id")) != null)) }
    )

    private fun station(s: JsonObject, base: String) = mapOf(
        "Id" to s.str("Id"),
        "GeoPoint" to mapOf("Latitude" to s.get("Latitude").asDouble, "Longitude" to s.get("Longitude").asDouble),
        "ZipCode" to s.str("ZipCode"),
        "City" to data.localizedJson(s.getAsJsonObject("City")),
        "District" to data.localizedJson(s.getAsJsonObject("District")),
        "Address" to data.localizedJson(s.getAsJsonObject("Address")),
        "LocState" to s.int("LocState"),
        "LocName" to data.localizedJson(s.getAsJsonObject("LocName")),
        "Images" to images(s, base),
        "UpdateTime" to s.str("UpdateTime"),
        "RId" to s.str("RId"),
        "AvailableTime" to b64(data.availableTime(s.str("OpenHours"))),
        "StationType" to s.int("StationType")
    )

    private fun images(s: JsonObject, base: String) = s.getAsJsonArray("Images").map { base + "Files/" + it.asString }

    /** The known stations among the ids a request lists under name. */
    private fun ids(body: JsonObject, name: String) = body.getAsJsonArray(name).mapNotNull { data.station(it.asString) }

    private fun badge(b: JsonObject, language: String, base: String) = mapOf(
        "Id" to b.str("Id"),
        "Name" to data.localized(b.getAsJsonObject("Name"), language),
        "Description" to data.localized(b.getAsJsonObject("Description"), language),
        "Exclaim" to data.localized(b.getAsJsonObject("Exclaim"), language),
        "Version" to b.int("Version"),
        "Url" to b.str("Url"),
        "BadgeLevels" to b.objs("BadgeLevels").map {
            mapOf(
                "Level" to it.int("Level"),
                "LargeFileName" to base + "Files/" + it.str("LargeFile"),
                "LargeFileHash" to data.fileHash(it.str("LargeFile")),
                "SmallFileName" to base + "Files/" + it.str("SmallFile"),
                "SmallFileHash" to data.fileHash(it.str("SmallFile")),
                "MedalTarget" to it.get("MedalTarget").asDouble
            )
        },
        "BadgeSubject" to data.localized(b.getAsJsonObject("BadgeSubject"), language),
        "UpdateTime" to b.long("UpdateTime"),
        "CreateTime" to b.long("CreateTime"),
        "StartTime" to b.long("StartTime"),
        "EndTime" to b.long("EndTime"),
        "DiscardType" to b.int("DiscardType")
    )

    private fun clusterJson(level: Int): String = gson.toJson(mapOf("ClusterPoints" to data.clusters(level)))

    /** The signed download of a level's cluster points: refused once expired or with a wrong signature. */
    private fun clusterGroup(url: HttpUrl, level: Int): MockResponse {
        val expires = url.queryParameter("Expires")?.toLongOrNull() ?: 0
        if (expires < DateTime.now().millis / 1000 || url.queryParameter("Signature") != signature(level, expires)) {
            return MockResponse().setResponseCode(403)
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(clusterJson(level))
    }

    private fun signature(level: Int, expires: Long) = Base64.getUrlEncoder().withoutPadding().encodeToString(hmac("$level:$expires"))

    /** The account whose valid access token the TokenData carries, else null. */
    private fun account(tokenData: JsonObject?): JsonObject? {
        val token = tokenData?.get("Token")?.asString ?: return null
        val issued = accessTokens[normalized(token)] ?: return null
        if (issued.expiry.isBeforeNow || !issued.userId.equals(tokenData.get("UserId")?.asString, ignoreCase = true)) {
            return null
        }
        return data.accounts.firstOrNull { it.str("UserId") == issued.userId }
    }

    /** Request.SignIn: e-mail and the Base64 of the password's SHA-512 against the accounts. */
    private fun login(body: JsonObject): MockResponse {
        val email = body.get("email")?.asString
        val account = data.accounts.firstOrNull { it.str("Email").equals(email, ignoreCase = true) } ?: return error(2, "No account")
        if (body.get("password")?.asString?.let { normalized(it) } != account.str("Password")) {
            return error(3, "Password incorrect")
        }
        if (account.get("EmailVerified")?.asBoolean == false) {
            return error(17, "Email has not been verified")
        }
        return json(issue(account.str("UserId")))
    }

    /** RefreshToken: a refresh token issued here, unused and unexpired, gives a new token pair. */
    private fun refresh(body: JsonObject): MockResponse {
        val old = body.get("refreshToken")?.asString?.let { normalized(it) }
        val issued = old?.let { refreshTokens[it] }
        if (issued == null || issued.expiry.isBeforeNow || !issued.userId.equals(body.get("userId")?.asString, ignoreCase = true)) {
            return error(4, "Token is invalid")
        }
        refreshTokens.remove(old)
        return json(issue(issued.userId))
    }

    /** OAuth2TokenData for a new access token (random bytes, 1 hour) and refresh token (30 days). */
    private fun issue(userId: String): Map<String, Any> {
        val accessToken = ByteArray(32).also { random.nextBytes(it) }
        val expiry = DateTime.now().plusHours(1)
        val refreshExpiry = DateTime.now().plusDays(30)
        val refreshToken = jwt(userId, refreshExpiry)
        accessTokens[b64(accessToken)] = Issued(userId, expiry)
        refreshTokens[b64(refreshToken)] = Issued(userId, refreshExpiry)
        return mapOf(
            "UserId" to userId,
            "AccessToken" to b64(accessToken),
            "RefreshToken" to b64(refreshToken),
            "ExpiredTime" to expiry.toString(),
            "Code" to 0,
            "Message" to ""
        )
    }

    /**
     * The bytes of "header.payload.signature"; the payload {"exp": seconds} is in the plain Base64
     * alphabet that AppUtils.parseTokenExpiry decodes.
     */
    private fun jwt(userId: String, expiry: DateTime): ByteArray {
        val urlBase64 = Base64.getUrlEncoder().withoutPadding()
        val header = urlBase64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val claims = """{"sub":"$userId","jti":"${UUID.randomUUID()}","exp":${expiry.millis / 1000}}"""
        val payload = Base64.getEncoder().encodeToString(claims.toByteArray())
        return "$header.$payload.${urlBase64.encodeToString(hmac("$header.$payload"))}".toByteArray()
    }

    private fun hmac(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray())

    private fun cachedTime() = DateTime.now().plusMinutes(CACHE_MINUTES).toString()

    private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    /** Status 249 with {Code, Message}, as ApiResponse reads a server error. */
    private fun error(code: Int, message: String) = json(mapOf("Code" to code, "Message" to message)).setResponseCode(249)

    private fun b64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

    /** The app's Base64 (android.util.Base64.DEFAULT wraps lines) in one plain form. */
    private fun normalized(base64: String): String = b64(Base64.getMimeDecoder().decode(base64))

    companion object {
        const val BASE = "/WebService/"
        private const val CACHE_MINUTES = 10
    }
}

/** Runs the stand-in alone: `backend.BackendServerKt [port]` (default 18089, the app's setting). */
fun main(args: Array<String>) {
    val server = BackendServer()
    server.start(args.firstOrNull()?.toInt() ?: 18089)
    println("Web service stand-in at ${server.url}")
}
