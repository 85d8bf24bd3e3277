// The backend stand-in's account endpoints: log in (/Token), sign up by e-mail or by phone, confirm a phone, forgotten and
// changed passwords, the profile and its photo, the governorate and area pickers. A code the backend
// "sends" by e-mail or SMS lands in state.inbox under the address, where a test reads it as the person would.
package stubs

import stubs.BackendStandIn.Refused
import stubs.BackendStandIn.Reply
import stubs.BackendStandIn.User
import java.util.UUID
import kotlin.random.Random

private fun newCode() = String.format("%06d", Random.nextInt(1_000_000))

/** The answer the app reads as Flag/Message/MessageEN (forgetModel, ForgetPasswordModel). */
private fun flag(flag: Int, ar: String, en: String) = mapOf("Flag" to flag, "Message" to ar, "MessageEN" to en)

/** A refused model, as ASP.NET answers it: the Message and the ModelState the screens read. */
private fun invalid(key: String, message: String) = Reply(400,
    mapOf("Message" to "The request is invalid.", "ModelState" to mapOf(key to listOf(message))))

/** Where an SMS to the user's phone goes: the number with its country's dial code. */
private fun BackendStandIn.smsAddress(user: User) = cityOf(user.cityId)?.code.orEmpty() + user.phoneNumber

private fun BackendStandIn.profileJson(u: User) = mapOf("Name" to u.name, "Email" to u.email,
    "PhoneNumber" to u.phoneNumber, "Address" to u.address, "ImageURL" to u.imageUrl?.let { link(it) },
    "UserBalance" to u.balance.toString(), "FreePackageBalance" to u.freePackageBalance.toString(),
    "City" to cityOf(u.cityId)?.let { cityJson(it) }.orEmpty())

/** Sends the user a new code by SMS to confirm their phone (POSTcheckCode). */
private fun BackendStandIn.textPhoneCode(user: User) {
    val code = newCode()
    state.phoneCodes[user.userName] = code
    state.inbox[smsAddress(user)] = code
}

internal fun BackendStandIn.accountRoutes() {
    // The OAuth password grant: userName + Password, or phone + cityId + password with loginMethod=phone.
    post("/Token") {
        if (form["grant_type"] != "password") return@post Reply(400, mapOf("error" to "unsupported_grant_type"))
        val user = if (form["loginMethod"] == "phone")
            state.users.values.find { it.phoneNumber == form["phone"] && "${it.cityId}" == form["cityId"] && it.password == form["password"] }
        else state.users.values.find {
            (it.userName.equals(form["userName"], true) || it.email.equals(form["userName"], true)) && it.password == form["Password"]
        }
        user ?: return@post Reply(400, mapOf("error" to "invalid_grant", "error_description" to "The user name or password is incorrect."))
        val token = UUID.randomUUID().toString()
        state.tokens[token] = user.userName
        mapOf("access_token" to token, "token_type" to "bearer", "expires_in" to 1209599, "userName" to user.userName,
            "UserId" to user.userName, "Name" to user.name, "UserBalance" to user.balance.toString(),
            "ImageURL" to user.imageUrl?.let { link(it) }) + cityOf(user.cityId)?.let { cityJson(it) }.orEmpty()
    }

    post("/api/Account/Register") {
        val email = json["Email"]?.asString.orEmpty()
        if (state.users.values.any { it.email.equals(email, true) } || email in state.users)
            return@post invalid("model.Email", "Email '$email' is already taken.")
        val user = User(email, json["Password"]?.asString.orEmpty(), "", email, json["PhoneNumber"]?.asString,
            json["CityId"]?.asString?.toIntOrNull() ?: throw Refused(400, "The request is invalid."))
        state.users[email] = user
        textPhoneCode(user)
        Reply(200, null)
    }

    // Phone sign-up: RegisterV2 keeps it under a new sid; ConfirmCodeAndroidV2 (the phone confirmed) makes the user.
    post("/UserSiteAccount/RegisterV2") {
        val cityId = form["cityId"]?.toIntOrNull() ?: throw Refused(400, "The request is invalid.")
        val phone = form["phone"].orEmpty()
        if (state.users.values.any { it.phoneNumber == phone && it.cityId == cityId })
            return@post mapOf("status" to 409, "msgAr" to "رقم الهاتف مسجل من قبل", "msgEn" to "This phone number is already registered")
        val sid = UUID.randomUUID().toString()
        state.signUps[sid] = User(cityOf(cityId)?.code.orEmpty().trimStart('+') + phone, form["password"].orEmpty(), "",
            null, phone, cityId)
        mapOf("status" to 200, "sid" to sid, "msgAr" to "أدخل الرمز المرسل إلى هاتفك", "msgEn" to "Enter the code sent to your phone")
    }

    post("/UserSiteAccount/ConfirmCodeAndroidV2") {
        val user = state.signUps[query["sid"]]
        if (user == null || user.phoneNumber != query["phone"] || query["isConfirm"] != "true")
            return@post mapOf("status" to 400, "msgAr" to "لم يتم تأكيد رقم الهاتف", "msgEn" to "The phone number was not confirmed")
        state.signUps.remove(query["sid"])
        state.users[user.userName] = user
        mapOf("status" to 200, "msgAr" to "تم التسجيل بنجاح", "msgEn" to "Registered successfully")
    }

    post("/api/Account/POSTcheckCode") {
        val user = state.users[form["UserId"]] ?: return@post invalid("error", "The user was not found.")
        if (state.phoneCodes[user.userName] != form["CheckCode"]) return@post flag(0, "الرمز غير صحيح", "The code is not correct")
        state.phoneCodes.remove(user.userName)
        flag(1, "تم تأكيد رقم الهاتف", "Your phone number is confirmed")
    }

    post("/api/Account/POSTResendCode") {
        val user = state.users.values.find { it.phoneNumber == form["PhoneNumber"] }
            ?: return@post flag(0, "رقم الهاتف غير مسجل", "No account uses this phone number")
        textPhoneCode(user)
        flag(1, "تم إرسال الرمز", "The code was sent")
    }

    // A forgotten password: a code is e-mailed; it, or a phone the app confirmed, lets a new password be set.
    post("/api/account/POSTForgetPassword") {
        val user = state.users.values.find { it.email != null && it.email.equals(form["Email"], true) }
            ?: return@post flag(0, "البريد الإلكتروني غير مسجل", "No account uses this e-mail")
        val code = newCode()
        state.resetCodes[user.userName] = code
        state.inbox[user.email!!] = code
        flag(1, "تم إرسال رمز إلى بريدك الإلكتروني", "A code was sent to your e-mail")
    }

    post("/api/account/POSTResetPasswordForAndroid") {
        val password = form["Password"].orEmpty()
        if (password.isEmpty() || password != form["ConfirmPassword"])
            return@post flag(0, "كلمة المرور غير مطابقة", "The password and its confirmation do not match")
        val user = if (form["Type"] == "phone")
            state.users.values.find { it.phoneNumber == form["phoneNumber"] }?.takeIf { form["IsConfirm"] == "true" }
        else state.users.values.find { it.email.equals(form["Email"], true) }
            ?.takeIf { state.resetCodes[it.userName] == form["CheckCode"] }
        user ?: return@post flag(0, "الرمز غير صحيح", "The code is not correct")
        user.password = password
        state.resetCodes.remove(user.userName)
        flag(1, "تم تغيير كلمة المرور", "Your password was changed")
    }

    post("/api/Account/ChangePassword", needsUser = true) {
        if (form["OldPassword"] != user!!.password) return@post invalid("", "Incorrect password.")
        if (form["NewPassword"].isNullOrEmpty() || form["NewPassword"] != form["ConfirmPassword"])
            return@post invalid("model.ConfirmPassword", "The new password and confirmation password do not match.")
        user.password = form["NewPassword"]!!
        Reply(200, null)
    }

    get("/api/Account/GetUserProfile", needsUser = true) { profileJson(user!!) }

    post("/api/Account/PostUser", needsUser = true) {
        val u = user!!
        u.name = form["Name"].orEmpty()
        u.address = form["Address"]
        u.phoneNumber = form["PhoneNumber"]
        u.email = form["Email"]
        form["CityId"]?.toIntOrNull()?.let { u.cityId = it }
        profileJson(u)
    }

    // The photo is stored and its URL answered as plain text (the app keeps the text when it holds "http").
    post("/api/Account/UserImageUpload", needsUser = true) {
        val file = multipart().find { it.first == "file" }?.third ?: throw Refused(400, "No file was sent.")
        val name = UUID.randomUUID().toString() + ".jpg"
        state.uploads[name] = file
        user!!.imageUrl = "/uploads/$name"
        Reply(200, link("/uploads/$name").toByteArray(), "text/plain")
    }

    get("/uploads/{name}") { Reply(200, state.uploads[params[0]] ?: throw Refused(404, "Not found."), "image/jpeg") }

    get("/api/APIGovernerates/{id}") {
        state.governorates.filter { it.cityId == intParam(0) }.map {
            mapOf("GovernerateId" to it.id, "GovernerateAR" to it.ar, "GovernerateEN" to it.en, "CityId" to it.cityId,
                "Selected" to false)
        }
    }

    get("/api/APIAreas/{id}") {
        state.areas.filter { it.governorateId == intParam(0) }.map {
            mapOf("AreaId" to it.id, "AreaAR" to it.ar, "AreaEN" to it.en, "GovernerateId" to it.governorateId,
                "Selected" to false)
        }
    }
}
