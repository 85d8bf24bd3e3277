// The backend stand-in's home, notifications and info pages: the notifications sent to each
// user, the device tokens pushes go to, the terms and about pages, the contact details and the
// messages sent to them, the questions asked and their answers. Seeded from backend-data.json's "home";
// what the app sends (device tokens, messages, questions) is kept in State for tests to read.
package stubs

/** Type 0 names an ad (AdId), 1 the user's balance, 2 a commercial ad (CommericalAdId). Body is HTML. */
class UserNotification(val id: Int, val userName: String, val type: Int, val adId: Int, val commercialAdId: Int,
                       val body: String, val bodyEn: String, val date: String)
/** A text page: "Terms" or "AboutUs". */
class InfoPage(val name: String, val text: String, val textEn: String)
class ContactDetails(val id: Int, val addressAr: String, val addressEn: String, val phone: String, val email: String,
                     val facebook: String?, val twitter: String?, val instagram: String?, val youtube: String?)
/** An answered question is in the FAQ list; one just asked waits for its answer. */
class Question(val id: Int, val email: String, val questionAr: String, val questionEn: String,
               var answerAr: String? = null, var answerEn: String? = null)
class ContactMessage(val email: String, val phone: String, val subject: String, val message: String)
class HomeSeed(val notifications: MutableList<UserNotification>, val pages: List<InfoPage>,
               val contactDetails: List<ContactDetails>, val questions: MutableList<Question>)

/** A form field the request must carry, non-blank, or a 400 as ASP.NET answers a [Required] field missing. */
private fun BackendStandIn.Call.required(name: String) =
    form[name]?.takeIf { it.isNotBlank() } ?: throw BackendStandIn.Refused(400, "The request is invalid.")

private fun BackendStandIn.page(name: String) = state.home.pages.first { it.name == name }
    .let { mapOf("Text" to it.text, "TextEN" to it.textEn) }

internal fun BackendStandIn.homeRoutes() {
    get("/api/Notifications/GetMyNotifications", needsUser = true) {
        val name = user!!.userName
        state.home.notifications.filter { it.userName == name }.sortedByDescending { it.date }.map {
            mapOf("NotificationsId" to it.id, "Type" to it.type, "AdId" to it.adId, "CommericalAdId" to it.commercialAdId,
                "IsLoved" to (it.adId in state.loves[name].orEmpty()),
                "IsLiked" to (it.commercialAdId in state.likes[name].orEmpty()),
                "Body" to it.body, "BodyEN" to it.bodyEn, "Date" to it.date)
        }
    }

    // Pushes to the user go to the device token last registered.
    post("/api/Account/PostUserDeviceTaken", needsUser = true) {
        state.deviceTokens[user!!.userName] = required("DeviceTaken")
        mapOf("Message" to "ok")
    }

    get("/api/Terms/TermsData") { page("Terms") }
    get("/api/AboutUs/AboutUsData") { page("AboutUs") }

    get("/api/ContactUsDetails") {
        state.home.contactDetails.map {
            mapOf("ContactUsDetailsId" to it.id, "AdressAR" to it.addressAr, "AdressEN" to it.addressEn,
                "PhoneNumber" to it.phone, "Email" to it.email, "FacebookLink" to it.facebook,
                "TwitterLink" to it.twitter, "InstgramLink" to it.instagram, "YoutubeLink" to it.youtube)
        }
    }

    post("/api/ContactUsMessages") {
        state.contactMessages += ContactMessage(required("Email"), required("PhoneNumber"), required("Subject"),
            required("Message"))
        mapOf("Message" to "ok")
    }

    // The FAQ: the questions answered so far.
    get("/api/Questions") {
        state.home.questions.filter { it.answerAr != null || it.answerEn != null }.map {
            mapOf("QuestionId" to it.id.toString(), "QuestionAR" to it.questionAr, "QuestionEN" to it.questionEn,
                "AnswerAR" to it.answerAr, "AnswerEN" to it.answerEn, "Email" to it.email)
        }
    }

    post("/api/Questions") {
        val ar = form["QuestionAR"].orEmpty()
        val en = form["QuestionEN"].orEmpty()
        if (ar.isBlank() && en.isBlank()) throw BackendStandIn.Refused(400, "The request is invalid.")
        val questions = state.home.questions
        questions += Question((questions.maxOfOrNull { it.id } ?: 0) + 1, required("Email"), ar, en)
        mapOf("Message" to "ok")
    }
}
