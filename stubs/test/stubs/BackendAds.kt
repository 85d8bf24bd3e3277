// The backend stand-in's endpoints for posting and managing ads: the category pickers, posting an
// ad with its images (multipart), editing and deleting it, the user's opened / closed / unpaid ads, features,
// credit packages, paying from the balance (deducted when enough, refused when not) or online, and the
// payment histories. Seeded from backend-data.json's "adsDesk". Online payment is a billing service: the
// payment page answers unpaid until a test's own markPaid() settles the payment.
package stubs

import stubs.BackendStandIn.Ad
import stubs.BackendStandIn.Call
import stubs.BackendStandIn.PaymentMethod
import stubs.BackendStandIn.Refused
import stubs.BackendStandIn.Reply
import java.util.UUID

/** A feature given to an ad (FeatureOffer's id), paid or not yet. */
class AdFeature(val featureId: Int, var paid: Boolean, val date: String)
class FeatureOffer(val id: Int, val ar: String, val en: String, val descriptionAr: String, val descriptionEn: String,
                   val price: Double)
/** Credit bought online: its price is added to the user's balance. */
class CreditPackage(val id: Int, val cityId: Int, val name: String, val price: Double)
/** A payment started online, for an ad (what it owed then) or a package. */
class OnlinePayment(val id: Int, val userName: String, val adId: Int?, val pack: CreditPackage?, val amount: Double,
                    val method: PaymentMethod) {
    var paid = false
}
class PaymentRecord(val userName: String, val forAd: Boolean, val description: String)

/** Posting an ad costs postingCosts[cityId] (free where absent, and in freeCategories). */
class AdsDesk(val postingCosts: Map<String, Double> = emptyMap(), val freeCategories: List<Int> = emptyList(),
              val features: List<FeatureOffer> = emptyList(), val packages: List<CreditPackage> = emptyList(),
              val paymentMethods: List<PaymentMethod> = emptyList()) {
    val payments = mutableListOf<OnlinePayment>()
    val history = mutableListOf<PaymentRecord>()
}

private val BackendStandIn.desk get() = state.adsDesk

private fun BackendStandIn.postingCost(ad: Ad) =
    if (ad.categoryId in desk.freeCategories) 0.0 else desk.postingCosts[ad.cityId.toString()] ?: 0.0

/** What paying for the ad costs now: its posting (again when closed), then its unpaid features. */
private fun BackendStandIn.adPart(ad: Ad) = if (ad.unpaid || ad.closed) postingCost(ad) else 0.0
private fun BackendStandIn.owed(ad: Ad) =
    adPart(ad) + ad.features.orEmpty().filter { !it.paid }.sumOf { feature(it.featureId).price }

private fun BackendStandIn.currency(cityId: Int) = cityOf(cityId)?.currencyEn.orEmpty()

/** Paid: published again, its features settled (which makes it a featured ad), and the payment recorded. */
private fun BackendStandIn.settle(ad: Ad, amount: Double, how: String) {
    ad.unpaid = false
    ad.closed = false
    ad.features?.forEach { it.paid = true }
    if (!ad.features.isNullOrEmpty()) ad.featured = true
    desk.history += PaymentRecord(ad.owner!!, true, "Ad ${ad.id} (${ad.titleEn}): $amount ${currency(ad.cityId)} $how")
}

/** The gateway settled an online payment (what a person paying on the payment page does; only tests call it). */
fun BackendStandIn.markPaid(paymentId: Int) = synchronized(this) {
    val payment = desk.payments.first { it.id == paymentId }
    payment.paid = true
    val how = "paid online (${payment.method.en})"
    val ad = state.ads.find { it.id == payment.adId }
    if (ad != null) settle(ad, payment.amount, how)
    payment.pack?.let { pack ->
        val user = state.users.getValue(payment.userName)
        user.balance += pack.price
        desk.history += PaymentRecord(user.userName, false, "Package ${pack.name}: ${pack.price} ${currency(pack.cityId)} $how")
    }
}

internal fun BackendStandIn.adRoutes() {
    fun Call.lang() = (form["Lang"] ?: runCatching { json.get("Lang")?.asString }.getOrNull()) == "AR"
    fun Call.ownAd(id: String?): Ad =
        ad(id?.toIntOrNull()).also { if (it.owner != user?.userName) throw Refused(403, "This ad is not yours.") }
    /** The form's text fields and its files (stored as uploads, served at /uploads/{name}). */
    fun Call.adForm(): Pair<Map<String, String>, List<String>> {
        val parts = multipart()
        val images = parts.filter { it.second != null && it.third.isNotEmpty() }.map {
            val name = UUID.randomUUID().toString() + ".jpg"
            state.uploads[name] = it.third
            "/uploads/$name"
        }
        return parts.filter { it.second == null }.associate { it.first to String(it.third, Charsets.UTF_8) } to images
    }
    fun choices(f: Map<String, String>) =
        listOf("AllowMessage", "AllowCall", "AdWithoutPhone", "AutomaticRepublish").associateWith { f[it] == "true" }
    fun Call.myAds(which: (Ad) -> Boolean) = state.ads.filter { it.owner == user!!.userName && which(it) }.map {
        adJson(it, user) + mapOf("StatusId" to (it.statusId ?: "2"), "AdPending" to (it.statusId == "1"))
    }
    fun Call.startPayment(adId: Int?, pack: CreditPackage?, amount: Double): String {
        val payment = OnlinePayment(desk.payments.size + 1, user!!.userName, adId, pack, amount,
            paymentMethod(desk.paymentMethods))
        desk.payments += payment
        return "$url/PayOnline/${payment.id}"
    }

    // ---- the category pickers ----

    get("/api/Category/{id}/SubCategories") {
        val c = category(intParam(0))
        state.subCategories.filter { it.categoryId == c.id }.map {
            mapOf("SubCategoryId" to it.id, "SubCategoryNameAR" to it.ar, "SubCategoryNameEN" to it.en,
                "CategoryNameAR" to c.ar, "CategoryNameEN" to c.en, "Selected" to false)
        }
    }

    get("/api/SubCategory/{id}/SubSubCategories") {
        val s = subCategory(intParam(0))
        state.subSubCategories.filter { it.subCategoryId == s.id }.map {
            mapOf("SubSubCategoryId" to it.id, "SubSubCategoryNameAR" to it.ar, "SubSubCategoryNameEN" to it.en,
                "SubCategoryNameAR" to s.ar, "SubCategoryNameEN" to s.en, "Selected" to false)
        }
    }

    // ---- posting and managing the user's ads ----

    // A new ad waits for review (StatusId "1"); where posting costs, it stays unpaid until paid.
    post("/api/Ads/PostAdAndFiles", needsUser = true) {
        val (f, images) = adForm()
        fun need(name: String) = f[name]?.takeIf { it.isNotBlank() } ?: throw Refused(400, "The $name field is required.")
        fun id(name: String) = f[name]?.toIntOrNull()
        val category = state.categories.find { it.id == id("CategoryId") } ?: throw Refused(400, "No such category.")
        val city = cityOf(id("CityId") ?: -1) ?: throw Refused(400, "No such city.")
        val governorate = state.governorates.find { it.id == id("GovernerateId") && it.cityId == city.id }
            ?: throw Refused(400, "No such governorate.")
        val area = state.areas.find { it.id == id("AreaId") && it.governorateId == governorate.id }
            ?: throw Refused(400, "No such area.")
        val ad = Ad((state.ads.maxOfOrNull { it.id } ?: 0) + 1, city.id, governorate.id, area.id, category.id,
            id("SubCategoryId"), id("SubSubCategoryId"), need("Title"), f["TitleEN"].orEmpty(), need("Description"),
            f["DescriptionEN"].orEmpty(), need("AdPrice"), need("PhoneNumber"), need("PhoneNumber"),
            images.toMutableList(), 0, false, false, now())
        ad.owner = user!!.userName
        ad.statusId = "1"
        ad.choices = choices(f)
        ad.features = mutableListOf()
        ad.unpaid = postingCost(ad) > 0
        state.ads += ad
        mapOf("AdId" to ad.id, "Price" to postingCost(ad), "UserBlance" to user.balance)
    }

    // Sent with no Authorization header by the app: the ad is named by its id alone.
    post("/api/Ads/UpdateAdAndFiles/{AdId}") {
        val ad = ad(intParam(0))
        val (f, images) = adForm()
        f["Title"]?.let { ad.title = it }
        f["TitleEN"]?.let { ad.titleEn = it }
        f["Description"]?.let { ad.description = it }
        f["DescriptionEN"]?.let { ad.descriptionEn = it }
        f["PhoneNumber"]?.let { ad.phone = it; ad.whats = it }
        f["AdPrice"]?.let { ad.price = it }
        ad.choices = choices(f)
        ad.images += images
        Reply(200, null)
    }

    // FileBankId: the ad's id * 100 + the image's place (as every FileBank is answered).
    post("/api/Ads/DeleteAdFile", needsUser = true) {
        val id = intQuery("FileBankId")
        val ad = ownAd((id / 100).toString())
        if (id % 100 >= ad.images.size) throw Refused(404, "No file $id.")
        ad.images.removeAt(id % 100)
        mapOf("message" to "The file was deleted.", "success" to true)
    }

    post("/api/Ads/PostDeleteAd/{AdId}", needsUser = true) {
        state.ads.remove(ownAd(params[0]))
        1
    }

    get("/api/Ads/GetAllOpenedAndPendingAndRejectedAdsOfUser", needsUser = true) { myAds { !it.unpaid && !it.closed } }
    get("/api/Ads/GetAllClosedAdsOfUser", needsUser = true) { myAds { it.closed } }
    get("/api/Ads/GetAllUnPayedAdsOfUser", needsUser = true) { myAds { it.unpaid && !it.closed } }

    // ---- features and paying for an ad ----

    get("/api/Features", needsUser = true) {
        val city = cityOf(user!!.cityId)
        desk.features.map {
            mapOf("FeatureId" to it.id.toString(), "FeatureNameAR" to it.ar, "FeatureNameEN" to it.en,
                "FeatureDescription" to it.descriptionAr, "FeatureDescriptionEN" to it.descriptionEn,
                "FeaturePrice" to it.price, "Currency" to city?.currencyAr, "CurrencyEN" to city?.currencyEn)
        }
    }

    // Features the ad has already are left as they are.
    post("/api/Ads/PostFeaturesToAd", needsUser = true) {
        val ad = ownAd(json.get("AdId")?.asString)
        val features = ad.features ?: mutableListOf<AdFeature>().also { ad.features = it }
        json.getAsJsonArray("Features")?.forEach { e ->
            val id = e.asJsonObject.get("FeatureId")?.asString?.toIntOrNull()
            val offer = desk.features.find { it.id == id } ?: throw Refused(400, "No feature $id.")
            if (features.none { it.featureId == offer.id }) features += AdFeature(offer.id, false, now())
        }
        Reply(200, null)
    }

    // Status 1: nothing to pay; 2: the ad's posting (and any features) to pay; 3: only new features.
    post("/api/Ads/PostPayForAd", needsUser = true) {
        val ad = ownAd(json.get("AdId")?.asString)
        val total = owed(ad)
        val status = if (total == 0.0) 1 else if (adPart(ad) > 0) 2 else 3
        val ar = lang()
        mapOf("Status" to status, "Message" to when (status) {
            1 -> if (ar) "تم نشر إعلانك" else "Your ad is published."
            2 -> if (ar) "ادفع لنشر إعلانك" else "Pay to publish your ad."
            else -> if (ar) "ادفع للمميزات الجديدة" else "Pay for the new features."
        }, "AdPrice" to adPart(ad), "Total" to total, "UnPayedTotal" to total, "UserBlance" to user!!.balance,
            "AdFeatures" to ad.features.orEmpty().filter { !it.paid }.map {
                val offer = feature(it.featureId)
                mapOf("FeatureNameAR" to offer.ar, "FeatureNameEN" to offer.en, "FeaturePrice" to offer.price)
            })
    }

    // From the balance: deducted when it is enough, refused when not. Answers a message.
    for (path in listOf("PostPayForAdFromPackageBalance", "PostPayForNewFeaturesFromPackageBalance"))
        post("/api/Ads/$path", needsUser = true) {
            val ad = ownAd(form["AdId"])
            val total = owed(ad)
            if (total == 0.0) throw Refused(400, if (lang()) "لا يوجد ما يدفع" else "There is nothing to pay.")
            if (user!!.balance < total) throw Refused(400,
                if (lang()) "ليس لديك ما يكفى من الرصيد" else "You donot have balance enough: $total ${currency(ad.cityId)}.")
            user.balance -= total
            settle(ad, total, "paid from the balance")
            if (lang()) "تم الدفع من رصيدك" else "Paid from your balance: $total ${currency(ad.cityId)}."
        }

    for (path in listOf("PostPayForAdOnline", "PostPayForNewFeaturesOnline"))
        post("/api/Ads/$path", needsUser = true) {
            val ad = ownAd(form["AdId"])
            if (owed(ad) == 0.0) throw Refused(400, if (lang()) "لا يوجد ما يدفع" else "There is nothing to pay.")
            mapOf("PackageId" to 0, "AdId" to ad.id.toString(), "PaymentMethods" to paymentMethodsJson(desk.paymentMethods))
        }

    // Answers the payment page's URL as a bare JSON string.
    for (path in listOf("PostExcutePayForAdOnline", "PostExcutePayForNewFeaturesOnline"))
        post("/api/Ads/$path", needsUser = true) {
            val ad = ownAd(form["AdId"])
            val total = owed(ad)
            if (total == 0.0) throw Refused(400, "There is nothing to pay.")
            startPayment(ad.id, null, total)
        }

    // ---- credit packages, the gateway's page, the histories ----

    get("/api/Packages", needsUser = true) {
        val city = cityOf(user!!.cityId)
        desk.packages.filter { it.cityId == user.cityId }.map {
            mapOf("PackageId" to it.id.toString(), "PackageName" to it.name, "PackagePrice" to it.price.toString(),
                "Currency" to city?.currencyAr, "CurrencyEN" to city?.currencyEn)
        }
    }

    fun Call.pack() = desk.packages.find { it.id.toString() == form["PackageId"] && it.cityId == user!!.cityId }
        ?: throw Refused(404, "No package ${form["PackageId"]}.")
    post("/api/Packages/PostUserPackage", needsUser = true) {
        val pack = pack()
        mapOf("PackageId" to pack.id, "PaymentMethods" to paymentMethodsJson(desk.paymentMethods))
    }
    post("/api/Packages/PostExcuteUserPackage", needsUser = true) { val pack = pack(); startPayment(null, pack, pack.price) }

    get("/PayOnline/{id}") {
        val payment = desk.payments.find { it.id == intParam(0) } ?: throw Refused(404, "No payment ${params[0]}.")
        val what = payment.pack?.let { "Package ${it.name}" } ?: "Ad ${payment.adId}"
        Reply(200, "<html><body>$what: ${payment.amount} (${payment.method.en}) ${if (payment.paid) "Paid" else "Unpaid"}</body></html>"
            .toByteArray(), "text/html")
    }

    get("/api/UserPackagesPaymentHistories", needsUser = true) {
        desk.history.filter { it.userName == user!!.userName && !it.forAd }.map { mapOf("Description" to it.description) }
    }
    get("/api/UserAdsPaymentHistories", needsUser = true) {
        desk.history.filter { it.userName == user!!.userName && it.forAd }.map { mapOf("Description" to it.description) }
    }
}
