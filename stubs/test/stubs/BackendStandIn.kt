// Stand-in for the marketplace backend the app talks to through com.torvania.reviewersapp.Api.Api (the
// real one can't be had here). A small working backend on 127.0.0.1: it keeps countries, categories,
// ads, today's shows, slider rows, commercial ads, users and their tokens in memory, seeded from
// backend-data.json beside this file, and computes each answer from that state and the request.
// Authorization works as on an OAuth bearer server: "Bearer <token>" names the user /Token gave the
// token to, anything else is anonymous, and an endpoint that needs a user answers 401 to anonymous.
// JSON keys are the app's models' keys (@SerializedName or property names); only fields the app reads.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import javax.imageio.ImageIO

class BackendStandIn private constructor(private val seedFile: File) {
    class City(val id: Int, val en: String, val ar: String, val code: String, val phoneDigits: Int,
               val currencyEn: String, val currencyAr: String)
    class Governorate(val id: Int, val cityId: Int, val en: String, val ar: String)
    class Area(val id: Int, val governorateId: Int, val en: String, val ar: String)
    class Category(val id: Int, val en: String, val ar: String, val image: String)
    class SubCategory(val id: Int, val categoryId: Int, val en: String, val ar: String, val image: String)
    class SubSubCategory(val id: Int, val subCategoryId: Int, val en: String, val ar: String)
    class Ad(val id: Int, val cityId: Int, val governorateId: Int, val areaId: Int?, val categoryId: Int,
             val subCategoryId: Int?, val subSubCategoryId: Int?, var title: String, var titleEn: String,
             var description: String, var descriptionEn: String, var price: String, var phone: String,
             var whats: String, val images: MutableList<String>, var views: Int,
             /** A special (paid) ad: home slider and top ads. */ var featured: Boolean,
             /** Shown as a banner card (DefautAd false) instead of a normal ad row. */ var banner: Boolean,
             val created: String) {
        /** Posting and managing ads (BackendAds.kt), none of them in the seed: the user who posted it; its
         *  StatusId ("1" waiting for review; null: "2", published); its posting still to pay; its period over
         *  (closed: paid again to republish); the AllowMessage / AllowCall / AdWithoutPhone / AutomaticRepublish
         *  choices it was posted with; the features given to it, paid or not. */
        var owner: String? = null
        var statusId: String? = null
        var unpaid = false
        var closed = false
        var choices: Map<String, Boolean>? = null
        var features: MutableList<AdFeature>? = null
    }
    class TodayShow(val id: Int, val cityId: Int, val image: String, val link: String, val navigateToLink: Boolean,
                    val start: String, val end: String)
    class SliderRow(val cityId: Int, val type: Int, val image: String, val phone: String, val whats: String)
    class CommercialAd(val id: Int, val cityId: Int, val categoryId: Int, val title: String, val titleEn: String,
                       val image: String, val phone: String, var likes: Int, var views: Int,
                       /** The advertiser's page, if any. */ val link: String?)
    class User(val userName: String, var password: String, var name: String, var email: String?,
               var phoneNumber: String?, var cityId: Int, var address: String? = null,
               /** The profile photo's path or URL (UserImageUpload). */ var imageUrl: String? = null,
               var balance: Double = 0.0, var freePackageBalance: Double = 0.0)
    /** A way to pay online, offered for ads and packages (BackendAds.kt) and for shop orders (BackendShop.kt). */
    class PaymentMethod(val id: Int, val en: String, val ar: String, val image: String)

    /** Everything the backend holds; reset() reloads it from the seed file. shop, pdfs, home and adsDesk are the
     *  seed's parts for the shop (BackendShop.kt), browsing (the PDFs, BackendBrowse.kt), home and info
     *  (BackendHome.kt) and posting and managing ads (BackendAds.kt). */
    class State(val cities: MutableList<City>, val governorates: MutableList<Governorate>, val areas: MutableList<Area>,
                val categories: MutableList<Category>, val subCategories: MutableList<SubCategory>,
                val subSubCategories: MutableList<SubSubCategory>, val ads: MutableList<Ad>,
                val todayShows: MutableList<TodayShow>, val sliderAds: MutableList<SliderRow>,
                val commercialAds: MutableList<CommercialAd>, users: List<User>, val shop: ShopSeed,
                val pdfs: MutableList<Pdf>, val home: HomeSeed, val adsDesk: AdsDesk) {
        /** By user name. */
        val users = users.associateBy { it.userName }.toMutableMap()
        /** Access token to user name, filled by /Token. */
        val tokens = mutableMapOf<String, String>()
        /** User name to the ads they love, and to the commercial ads they like. */
        val loves = mutableMapOf<String, MutableSet<Int>>()
        val likes = mutableMapOf<String, MutableSet<Int>>()
        /** The shop (BackendShop.kt): orders placed. */
        val orders = mutableListOf<ShopOrder>()
        /** Browsing (BackendBrowse.kt): calls and WhatsApp calls per ad; reports received. */
        val calls = mutableMapOf<Int, Int>()
        val whatsappCalls = mutableMapOf<Int, Int>()
        val reports = mutableListOf<AdReport>()
        /** Account (BackendAccount.kt): the codes "sent" by e-mail or SMS, by address (e-mail, or phone with its
         *  dial code), as the person reads them; the codes awaited, by user name, to confirm a phone and to reset
         *  a password; phone sign-ups awaiting their code, by sid; uploaded files, by name. */
        val inbox = mutableMapOf<String, String>()
        val phoneCodes = mutableMapOf<String, String>()
        val resetCodes = mutableMapOf<String, String>()
        val signUps = mutableMapOf<String, User>()
        val uploads = mutableMapOf<String, ByteArray>()
        /** Every request received, as "METHOD /path?query", for tests that check what was (not) sent. */
        val requests = mutableListOf<String>()
        /** A backend out of reach: while unreachable every connection is dropped unanswered, as when the
         *  network goes; while unavailable the web server answers every request with its 503 page (HTML). */
        var unreachable = false
        var unavailable = false
        /** Home and info (BackendHome.kt): the device token each user's pushes go to, by user name; the messages
         *  sent to the contact address. */
        val deviceTokens = mutableMapOf<String, String>()
        val contactMessages = mutableListOf<ContactMessage>()
    }

    /** One request as a handler sees it: path values in order, query, form fields, the user named by its token. */
    class Call(val exchange: HttpExchange, val params: List<String>, val query: Map<String, String>,
               val body: String, val user: User?, /** The body as sent. */ val bytes: ByteArray) {
        val form: Map<String, String> by lazy { parsePairs(body) }
        val json: JsonObject by lazy { if (body.isBlank()) JsonObject() else Gson().fromJson(body, JsonObject::class.java) }
        /** A numeric path value, or a 400 as ASP.NET answers a value that doesn't bind to int. */
        fun intParam(i: Int): Int = params[i].toIntOrNull() ?: throw Refused(400, "The request is invalid.")
        fun intQuery(name: String, default: Int? = null): Int =
            query[name]?.toIntOrNull() ?: default ?: throw Refused(400, "The request is invalid.")
        /** A multipart/form-data body's parts in order: name, file name (null for a field) and content. */
        fun multipart(): List<Triple<String, String?, ByteArray>> {
            val boundary = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
                .substringAfter("boundary=", "").substringBefore(';').trim('"')
            if (boundary.isEmpty()) throw Refused(415, "The request entity's media type is not supported.")
            return String(bytes, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
                val head = part.substringBefore("\r\n\r\n", "")
                val name = Regex("\\bname=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
                Triple(name, Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1),
                    part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
            }
        }
        /** The payment method the form's PaymentMethodId names, of those offered. */
        fun paymentMethod(offered: List<PaymentMethod>) = offered.find { it.id.toString() == form["PaymentMethodId"] }
            ?: throw Refused(400, "No such payment method.")
    }
    class Reply(val code: Int, val body: Any?, val type: String = "application/json")
    class Refused(val code: Int, message: String) : Exception(message)
    private class Route(val method: String, val path: Regex, val needsUser: Boolean, val handler: Call.() -> Any?)

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val routes = mutableListOf<Route>()
    lateinit var state: State
        private set
    /** The app's BASE_URL while it runs against this stand-in: no path, no trailing slash. */
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        reset()
        startRoutes()
        accountRoutes()
        shopRoutes()
        browseRoutes()
        homeRoutes()
        adRoutes()
        server.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Refused) {
                reply(ex, Reply(e.code, mapOf("Message" to e.message)))
            } catch (e: Exception) {
                reply(ex, Reply(500, mapOf("Message" to "An error has occurred.", "ExceptionMessage" to e.toString())))
            }
        }
        server.start()
    }

    /** The seed file's shape. */
    private class Seed(val cities: MutableList<City>, val governorates: MutableList<Governorate>,
                       val areas: MutableList<Area>, val categories: MutableList<Category>,
                       val subCategories: MutableList<SubCategory>, val subSubCategories: MutableList<SubSubCategory>,
                       val ads: MutableList<Ad>, val todayShows: MutableList<TodayShow>, val sliderAds: MutableList<SliderRow>,
                       val commercialAds: MutableList<CommercialAd>, val users: List<User>?, val shop: ShopSeed,
                       val pdfs: MutableList<Pdf>, val home: HomeSeed, val adsDesk: AdsDesk)

    /** Back to the seed: the state of a freshly started backend. */
    @Synchronized
    fun reset() {
        val seed = seedFile.reader(Charsets.UTF_8).use { gson.fromJson(it, Seed::class.java) }
        state = State(seed.cities, seed.governorates, seed.areas, seed.categories, seed.subCategories,
            seed.subSubCategories, seed.ads, seed.todayShows, seed.sliderAds, seed.commercialAds, seed.users.orEmpty(),
            seed.shop, seed.pdfs, seed.home, seed.adsDesk)
    }

    // ---- the route table: method + path pattern ({name} matches one segment) -> handler ----

    fun get(path: String, needsUser: Boolean = false, handler: Call.() -> Any?) = route("GET", path, needsUser, handler)
    fun post(path: String, needsUser: Boolean = false, handler: Call.() -> Any?) = route("POST", path, needsUser, handler)

    private fun route(method: String, path: String, needsUser: Boolean, handler: Call.() -> Any?) {
        val pattern = path.trimEnd('/').split('/').joinToString("/") {
            if (it.startsWith("{")) "([^/]+)" else Regex.escape(it)
        }
        routes += Route(method, Regex(pattern, RegexOption.IGNORE_CASE), needsUser, handler)
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        if (state.unreachable) return ex.close()
        val path = ex.requestURI.rawPath.trimEnd('/')
        val matches = routes.mapNotNull { r -> r.path.matchEntire(path)?.let { r to it } }
        state.requests += "${ex.requestMethod} ${ex.requestURI}"
        if (state.unavailable) return reply(ex, Reply(503, "<html><body><h2>Service Unavailable</h2><p>HTTP Error 503. The service is unavailable.</p></body></html>"
            .toByteArray(), "text/html"))
        // A literal segment wins over a {name}: /api/Ads/GetUserLovedAds is not the ad {AdId}.
        val (route, match) = matches.filter { it.first.method == ex.requestMethod }
            .minByOrNull { it.first.path.pattern.split("([^/]+)").size }
            ?: return reply(ex, Reply(if (matches.isEmpty()) 404 else 405, mapOf("Message" to
                if (matches.isEmpty()) "No HTTP resource was found that matches the request URI '${ex.requestURI}'."
                else "The requested resource does not support http method '${ex.requestMethod}'.")))
        val user = userOf(ex.requestHeaders.getFirst("Authorization"))
        if (route.needsUser && user == null)
            return reply(ex, Reply(401, mapOf("Message" to "Authorization has been denied for this request.")))
        val bytes = ex.requestBody.readBytes()
        val call = Call(ex, match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") },
            parsePairs(ex.requestURI.rawQuery ?: ""), String(bytes, Charsets.UTF_8), user, bytes)
        val answer = route.handler(call)
        reply(ex, answer as? Reply ?: Reply(200, answer))
    }

    /** The user a "Bearer <token>" header names; null (anonymous) for anything else. */
    fun userOf(authorization: String?): User? {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null
        return state.tokens[authorization.removePrefix("Bearer ")]?.let { state.users[it] }
    }

    private fun reply(ex: HttpExchange, reply: Reply) {
        val bytes = reply.body as? ByteArray ?: gson.toJson(reply.body).toByteArray()
        ex.responseHeaders.add("Content-Type", "${reply.type}; charset=utf-8")
        ex.sendResponseHeaders(reply.code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    // ---- answers shared by several endpoints ----

    internal fun link(path: String) = if (path.startsWith("http")) path else url + path

    internal fun imageBank(id: Int, path: String) =
        mapOf("ImageBankId" to id, "ImageExtension" to path.substringAfterLast('.', ""), "ImageURL" to link(path))

    internal fun fileBank(ad: Ad, index: Int) = mapOf("AdId" to ad.id, "FileBankId" to ad.id * 100 + index,
        "FileExtension" to ad.images[index].substringAfterLast('.', ""), "FileURL" to link(ad.images[index]))

    internal fun cityOf(id: Int) = state.cities.find { it.id == id }

    internal fun cityJson(c: City) = mapOf("CityId" to c.id, "CityAR" to c.ar, "CityEN" to c.en, "Code" to c.code,
        "PhoneNumberNo" to c.phoneDigits.toString(), "Currency" to c.currencyAr, "CurrencyEN" to c.currencyEn)

    internal fun ad(id: Int?) = state.ads.find { it.id == id } ?: throw Refused(404, "No ad $id.")

    internal fun category(id: Int) = state.categories.find { it.id == id } ?: throw Refused(404, "No category $id.")

    internal fun subCategory(id: Int) = state.subCategories.find { it.id == id } ?: throw Refused(404, "No sub-category $id.")

    internal fun feature(id: Int) = state.adsDesk.features.first { it.id == id }

    internal fun now() = LocalDateTime.now().withNano(0).toString()

    /** The MostViewedAd shape, as every ad list of the app reads it. */
    fun adJson(ad: Ad, user: User?): Map<String, Any?> {
        val city = cityOf(ad.cityId)
        val governorate = state.governorates.find { it.id == ad.governorateId }
        return mapOf("AdId" to ad.id, "AdPrice" to ad.price,
            "FileBank" to if (ad.images.isEmpty()) null else fileBank(ad, 0),
            "FileBanks" to ad.images.indices.map { fileBank(ad, it) },
            "IsLoved" to (user != null && ad.id in state.loves[user.userName].orEmpty()),
            "Title" to ad.title, "TitleEN" to ad.titleEn, "Description" to ad.description, "DescriptionEN" to ad.descriptionEn,
            "GovernerateAR" to governorate?.ar, "GovernerateEN" to governorate?.en,
            "Currency" to city?.currencyAr, "CurrencyEN" to city?.currencyEn,
            "PhoneNumber" to ad.phone, "WhatsNumber" to ad.whats, "DefautAd" to !ad.banner)
    }

    internal fun categoryJson(c: Category) = mapOf("CategoryId" to c.id, "CategoryNameAR" to c.ar,
        "CategoryNameEN" to c.en, "Selected" to false, "ImageBank" to imageBank(c.id, c.image))

    internal fun subCategoryJson(s: SubCategory) = mapOf("SubCategoryId" to s.id, "CategoryId" to s.categoryId,
        "SubCategoryNameAR" to s.ar, "SubCategoryNameEN" to s.en, "ImageBank" to imageBank(s.id, s.image))

    internal fun commAdFileBank(c: CommercialAd) = mapOf("CommAdFileBankId" to c.id, "CommericalAdId" to c.id,
        "FileExtension" to c.image.substringAfterLast('.', ""), "FileURL" to link(c.image))

    internal fun paymentMethodsJson(methods: List<PaymentMethod>) = methods.map {
        mapOf("PaymentMethodId" to it.id, "PaymentMethodEn" to it.en, "PaymentMethodAr" to it.ar, "ImageUrl" to link(it.image))
    }

    internal fun adsIn(cityId: Int) = state.ads.filter { it.cityId == cityId }

    internal fun <T> page(list: List<T>, page: Int, size: Int) = list.drop((page - 1).coerceAtLeast(0) * size).take(size)

    // ---- the start: launcher, Countries, DayAds, Home on opening ----

    private fun startRoutes() {
        get("/api/Cities") {
            state.cities.map { cityJson(it) + ("Selected" to false) }
        }

        get("/api/TodayShows/GetTodayShows/{CityId}") {
            val cityId = intParam(0)
            val today = LocalDate.now()
            state.todayShows.filter {
                it.cityId == cityId && !today.isBefore(LocalDate.parse(it.start)) && !today.isAfter(LocalDate.parse(it.end))
            }.map {
                mapOf("TodayShowId" to it.id, "Image" to link(it.image), "Link" to it.link, "NavigateToLink" to it.navigateToLink)
            }
        }

        get("/api/Ads/GetHomePage/{CityId}") {
            val ads = adsIn(intParam(0))
            mapOf("SliderAds" to ads.filter { it.featured && it.images.isNotEmpty() }
                    .map { mapOf("AdId" to it.id.toString(), "FileBank" to fileBank(it, 0)) },
                "Categories" to state.categories.map { categoryJson(it) },
                "TopAds" to ads.filter { it.featured }.sortedByDescending { it.created }.take(HOME_ROW).map { adJson(it, user) },
                "MostViewedAds" to ads.sortedByDescending { it.views }.take(HOME_ROW).map { adJson(it, user) },
                "LatestAds" to ads.sortedByDescending { it.created }.take(HOME_ROW).map { adJson(it, user) })
        }

        get("/api/Ads/GetSliderAds") {
            val rows = state.sliderAds.filter { it.cityId == intQuery("CityId") && it.type == intQuery("type", 0) }
            mapOf("TotalPages" to (rows.size + PAGE - 1) / PAGE,
                "data" to page(rows, intQuery("page", 1), PAGE).map {
                    mapOf("ImageUrl" to link(it.image), "phoneNumber" to it.phone, "whatsNumber" to it.whats)
                })
        }

        get("/api/Category/GetAllCategories") { state.categories.map { categoryJson(it) } }

        // {CategoryId} 0 means every category; the country segment is left out when none is chosen.
        val commercial: Call.() -> Any? = {
            val categoryId = intParam(0)
            val cityId = if (params.size > 2) intParam(2) else null
            val liked = user?.let { state.likes[it.userName] }.orEmpty()
            page(state.commercialAds.filter {
                (categoryId == 0 || it.categoryId == categoryId) && (cityId == null || it.cityId == cityId)
            }, intParam(1), PAGE).map {
                mapOf("CommericalAdId" to it.id.toString(), "Title" to it.title, "TitleEN" to it.titleEn,
                    "AdLikes" to it.likes.toString(), "AdViews" to it.views.toString(), "PhoneNumber" to it.phone,
                    "IsLiked" to (it.id in liked), "CommAdFileBank" to commAdFileBank(it))
            }
        }
        get("/api/CommericalAds/GetCommericalAds/{CategoryId}/{page}", handler = commercial)
        get("/api/CommericalAds/GetCommericalAds/{CategoryId}/{page}/{CityId}", handler = commercial)

        get("/api/Category/GetAllCategoriesWithSubCategoriesAndSomeAdsWithPagination/{CityId}") {
            val ads = adsIn(intParam(0))
            page(state.categories, intQuery("pageIndex", 1), PAGE).map { c ->
                mapOf("CategoryId" to c.id, "CategoryNameAR" to c.ar, "CategoryNameEN" to c.en,
                    "ImageBank" to imageBank(c.id, c.image),
                    "SubCategories" to state.subCategories.filter { it.categoryId == c.id }.map { subCategoryJson(it) },
                    "AdDTOs" to ads.filter { it.categoryId == c.id }.sortedByDescending { it.created }
                        .take(HOME_ROW).map { adJson(it, user) })
            }
        }

        // The pictures the answers link to: a PNG drawn from the name, so each picture differs.
        get("/img/{name}") { Reply(200, picture(params[0]), "image/png") }
    }

    private fun picture(name: String): ByteArray {
        val image = BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        val hue = (name.hashCode() and 0xffff) / 65535f
        g.color = Color.getHSBColor(hue, 0.45f, 0.85f)
        g.fillRect(0, 0, 320, 200)
        g.color = Color.getHSBColor(hue, 0.6f, 0.55f)
        g.fillOval(110, 50, 100, 100)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        internal const val PAGE = 10
        internal const val HOME_ROW = 6

        /**
         * The one backend of this JVM (of this Robolectric sandbox): the app reads its address once,
         * from the system property bazar.base_url, so it is set here before any app class asks.
         * The seed is read relative to the project dir, surefire's working dir.
         */
        val shared: BackendStandIn by lazy {
            BackendStandIn(File("stubs/test/stubs/backend-data.json")).also {
                System.setProperty("bazar.base_url", it.url)
            }
        }

        fun parsePairs(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }
}
