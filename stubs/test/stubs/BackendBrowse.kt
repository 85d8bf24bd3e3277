// The backend stand-in's browsing endpoints: category pages, the paged ad lists, an ad's
// details with the caller's favourite, favourites, call and WhatsApp counts, reports, an ad's
// statistics, commercial-ad details and likes, search and the PDFs; each answer computed from
// BackendStandIn's state (ads, categories, commercial ads, users).
package stubs

import stubs.BackendStandIn.Ad
import stubs.BackendStandIn.Refused
import stubs.BackendStandIn.Reply

class Pdf(val id: Int, val en: String, val ar: String, val file: String)
class AdReport(val id: Int, val adId: Int, val userName: String, val message: String, val date: String)

internal fun BackendStandIn.browseRoutes() {
    fun newest(ads: List<Ad>) = ads.sortedByDescending { it.created }

    // ---- category → sub-category → sub-sub-category pages ----

    get("/api/Category/GetCategorySubCategoriesAndAds/{id}/{CityId}") {
        val c = category(intParam(0))
        mapOf("CategoryId" to c.id, "CategoryNameAR" to c.ar, "CategoryNameEN" to c.en,
            "SubCategories" to state.subCategories.filter { it.categoryId == c.id }.map { subCategoryJson(it) },
            "Ads" to newest(adsIn(intParam(1)).filter { it.categoryId == c.id }).map { adJson(it, user) })
    }

    get("/api/SubCategory/GetSubcategorySubsubcategoriesAndAds/{id}/{CityId}") {
        val s = subCategory(intParam(0))
        mapOf("SubCategoryId" to s.id, "SubCategoryNameAR" to s.ar, "SubCategoryNameEN" to s.en,
            "SubSubCategories" to state.subSubCategories.filter { it.subCategoryId == s.id }.map {
                mapOf("SubSubCategoryId" to it.id.toString(), "SubSubCategoryNameAR" to it.ar, "SubSubCategoryNameEN" to it.en)
            },
            "Ads" to newest(adsIn(intParam(1)).filter { it.subCategoryId == s.id }).map { adJson(it, user) })
    }

    // No country in this path: the sub-sub-category's ads of every country.
    get("/api/SubCategory/GetSubsubcategoryAndAds/{id}") {
        val s = state.subSubCategories.find { it.id == intParam(0) } ?: throw Refused(404, "No sub-sub-category ${params[0]}.")
        mapOf("SubSubCategoryId" to s.id, "SubSubCategoryNameAR" to s.ar, "SubSubCategoryNameEN" to s.en,
            "Ads" to newest(state.ads.filter { it.subSubCategoryId == s.id }).map { adJson(it, user) })
    }

    // ---- the "see all" lists and all ads: ordered as the home page's blocks, PAGE a page, [] past the end ----

    val orders = mapOf<String, (List<Ad>) -> List<Ad>>(
        "GetTopAds" to { ads -> newest(ads.filter { it.featured }) },
        "GetMostViewedAds" to { ads -> ads.sortedByDescending { it.views } },
        "GetLatestAds" to { ads -> newest(ads) })
    for ((name, order) in orders) get("/api/Ads/$name/{page}/{CityId}") {
        page(order(adsIn(intParam(1))), intParam(0), BackendStandIn.PAGE).map { adJson(it, user) }
    }
    get("/api/Ads/{page}/{CityId}") { page(newest(adsIn(intParam(1))), intParam(0), BackendStandIn.PAGE).map { adJson(it, user) } }

    // ---- one ad: details (each one a view), favourite, calls, reports, statistics ----

    get("/api/Ads/{AdId}") {
        val ad = ad(intParam(0))
        ad.views++
        val city = cityOf(ad.cityId)
        val category = state.categories.find { it.id == ad.categoryId }
        val sub = state.subCategories.find { it.id == ad.subCategoryId }
        val subSub = state.subSubCategories.find { it.id == ad.subSubCategoryId }
        val owner = ad.owner?.let { state.users[it] }
        val choices = ad.choices ?: mapOf("AllowMessage" to true, "AllowCall" to true, "AdWithoutPhone" to false,
            "AutomaticRepublish" to false)
        adJson(ad, user) + choices + mapOf("AdNumber" to ad.id.toString(), "AdPrice" to (ad.price.toDoubleOrNull() ?: 0.0).toInt(),
            "AdViews" to ad.views, "Featured" to ad.featured, "StatusId" to (ad.statusId ?: "2"),
            "CreatedByName" to owner?.name, "CreatedByEmail" to owner?.email, "CreatedByImageURL" to owner?.imageUrl?.let { link(it) },
            "CategoryNameAR" to category?.ar, "CategoryNameEN" to category?.en,
            "SubCategoryNameAR" to sub?.ar, "SubCategoryNameEN" to sub?.en,
            "SubSubCategoryNameAR" to subSub?.ar, "SubSubCategoryNameEN" to subSub?.en,
            "City" to city?.let { cityJson(it) },
            "ShareLink" to link("/Ads/${ad.id}"),
            "Features" to ad.features.orEmpty().map { f -> feature(f.featureId).let {
                mapOf("FeatureId" to it.id.toString(), "FeatureNameAR" to it.ar, "FeatureNameEN" to it.en, "FeaturePrice" to it.price,
                    "FeatureDescription" to it.descriptionEn, "IsPayed" to f.paid, "CreateDate" to f.date) } },
            // The advertiser's other ads (the same user's, or with the same phone), and the same sub-category's in the same country.
            "UserAds" to newest(state.ads.filter { (if (ad.owner != null) it.owner == ad.owner else it.phone == ad.phone) && it.id != ad.id })
                .map { adJson(it, user) },
            "SimilarAds" to newest(adsIn(ad.cityId).filter { it.subCategoryId == ad.subCategoryId && it.id != ad.id })
                .map { adJson(it, user) })
    }

    post("/api/Ads/PostUserAdLove/{AdId}", needsUser = true) {
        val ad = ad(intParam(0))
        val loved = state.loves.getOrPut(user!!.userName) { mutableSetOf() }
        mapOf("Message" to if (loved.remove(ad.id)) "Remove Love of Ad" else { loved += ad.id; "Add Love to Ad" })
    }

    get("/api/Ads/GetUserLovedAds", needsUser = true) {
        state.loves[user!!.userName].orEmpty().map { adJson(ad(it), user) }
    }

    // Anyone's tap counts; the answer is the new count.
    post("/api/Ads/PostCallAdPhone/{AdId}") { state.calls.merge(ad(intParam(0)).id, 1, Int::plus) }
    post("/api/Ads/PostWhatsappCalls/{AdId}") { state.whatsappCalls.merge(ad(intParam(0)).id, 1, Int::plus) }

    post("/api/UserAdReports", needsUser = true) {
        val ad = ad(form["AdId"]?.toIntOrNull() ?: throw Refused(400, "The request is invalid."))
        val report = AdReport(state.reports.size + 1, ad.id, user!!.userName, form["Message"].orEmpty(), now())
        state.reports += report
        mapOf("UserAdReportId" to report.id, "AdId" to ad.id, "Id" to report.userName, "Message" to report.message,
            "Date" to report.date)
    }

    get("/api/Ads/GetFollowUpUserAd/{AdId}") {
        val ad = ad(intParam(0))
        mapOf("TotalAdLikes" to state.loves.values.count { ad.id in it }.toString(), "TotalAdViews" to ad.views.toString(),
            "TotalAdCalls" to (state.calls[ad.id] ?: 0).toString(),
            "TotalWhatsappAdCalls" to (state.whatsappCalls[ad.id] ?: 0).toString())
    }

    // ---- commercial ads: details (each one a view) and a user's like ----

    fun commercial(id: Int) = state.commercialAds.find { it.id == id } ?: throw Refused(404, "No commercial ad $id.")
    get("/api/CommericalAds/GetCommericalAdDetails/{id}") {
        val c = commercial(intParam(0))
        c.views++
        mapOf("CommericalAdId" to c.id.toString(), "Title" to c.title, "AdLikes" to c.likes.toString(),
            "AdViews" to c.views.toString(), "PhoneNumber" to c.phone, "Link" to c.link.orEmpty(),
            "CommAdFileBanks" to listOf(commAdFileBank(c)))
    }

    // One like a user; the answer is the ad's like count (a number).
    post("/api/CommericalAds/PostCommircalAdLike/{id}", needsUser = true) {
        val c = commercial(intParam(0))
        if (state.likes.getOrPut(user!!.userName) { mutableSetOf() }.add(c.id)) c.likes++
        c.likes
    }

    // ---- search: each filter left empty matches everything ----

    post("/api/Ads/PostSerchedAds") {
        val title = form["Title"].orEmpty().trim()
        val category = form["Category"]?.toIntOrNull()
        val city = form["CityId"]?.toIntOrNull()
        val from = form["PriceFrom"]?.toDoubleOrNull()
        val to = form["PriceTo"]?.toDoubleOrNull()
        newest(state.ads.filter {
            val price = it.price.toDoubleOrNull() ?: 0.0
            (it.title.contains(title, true) || it.titleEn.contains(title, true)) &&
                (category == null || it.categoryId == category) && (city == null || it.cityId == city) &&
                (from == null || price >= from) && (to == null || price <= to)
        }).map { adJson(it, user) }
    }

    // ---- PDFs: the list, and each file ----

    get("/api/PDFs") {
        state.pdfs.map {
            mapOf("PDFId" to it.id.toString(), "PDFNameAR" to it.ar, "PDFNameEN" to it.en, "PDFURL" to link(it.file),
                "PDFExtension" to it.file.substringAfterLast('.', ""))
        }
    }
    get("/pdf/{name}") {
        val pdf = state.pdfs.find { it.file == "/pdf/${params[0]}" } ?: throw Refused(404, "No file ${params[0]}.")
        Reply(200, pdfDocument(pdf.en), "application/pdf")
    }
}

/** A one-page PDF that shows the title. */
private fun pdfDocument(title: String): ByteArray {
    val text = "BT /F1 18 Tf 40 760 Td (${title.replace(Regex("[()\\\\]"), "")}) Tj ET"
    val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}
