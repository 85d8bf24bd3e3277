/*
 * Declares the Retrofit calls for sign-up, forgotten password, code confirmation and password
 * reset. ServiceBuilder builds its implementation. Most calls send form-encoded fields, one sends
 * query parameters, and one sends a JSON body. Calls typed Observable go through the RxJava2
 * adapter, while Call<Any> calls must be enqueued or executed by the caller.
 */
package com.torvania.bazar.Api

import com.torvania.bazar.Models.SendResetModel
import com.torvania.bazar.Models.forgetModel
import com.torvania.bazar.Models.forgetModel2
import com.torvania.bazar.Models.signModel

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface TmdbEndpoints {

    /**
     * Sends five form fields and parses the reply into signModel.
     */
    @FormUrlEncoded
    @POST("/UserSiteAccount/RegisterV2")
    fun register(
        @Field("cityId") city_id: String,
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("isApi") isApi: String,
        @Field("isAndroid") isAndroid: String
    ): Observable<signModel>


    /**
     * A leading "/" resolves against the host root, so any path in the base URL is dropped.
     */
    @FormUrlEncoded
    @POST("/api/account/POSTForgetPassword")
    fun POSTForgetPassword(
        @Field("Email") Email: String,
        @Field("Type") Type: String,
        @Field("Phone") phoneNumber: String,
        @Field("IsApi") isApi: String
    ): Observable<forgetModel>

    /**
     * No leading slash, so this path is appended to the base URL's path. The Boolean IsApi is sent
     * as the text "true" or "false".
     */
    @FormUrlEncoded
    @POST("api/account/POSTForgetPassword")
    fun POSTForgetPasswordByPhone(
        @Field("Email") Email: String,
        @Field("Type") Type: String,
        @Field("Phone") phoneNumber: String,
        @Field("IsApi") isApi: Boolean,
        @Field("isAndroid") isAndroid:String
        ): Observable<forgetModel2>

    /**
     * The Any body type makes Gson return plain maps, lists or primitives instead of a model
     * class.
     */
    @FormUrlEncoded
    @POST("/api/account/POSTResetPasswordForAndroid")
    fun POSTResetPasswordByEmail(
        @Field("Email") Email: String,
        @Field("Password") Password: String,
        @Field("ConfirmPassword") ConfirmPassword: String,
        @Field("CheckCode") CheckCode: String,
        @Field("Type") Type: String
    ): Call<Any>



    /**
     * Same path as the email reset above, with three more fields for the phone flow.
     */
    @FormUrlEncoded
    @POST("/api/account/POSTResetPasswordForAndroid")
    fun POSTResetPasswordByPhone(
        @Field("Email") Email: String,
        @Field("Password") Password: String,
        @Field("ConfirmPassword") ConfirmPassword: String,
        @Field("CheckCode") CheckCode: String,
        @Field("Type") Type: String,
        @Field("IsAndroid") IsAndroid: String,
        @Field("Sid") Sid: String,
        @Field("phoneNumber") phoneNumber: String,
        @Field("IsConfirm") IsConfirm: Boolean
    ): Call<Any>

    /**
     * Without form encoding, every argument goes into the URL query string and the request body is
     * empty.
     */
    @POST("/UserSiteAccount/ConfirmCodeAndroidV2")
    fun ConfirmCode(
        @Query("phone") phone: String,
        @Query("code") code: String,
        @Query("cityId") cityId: String,
        @Query("password") password: String,
        @Query("sid") sid: String,
        @Query("isConfirm") isConfirm: Boolean
    ): Call<Any>

    /**
     * Same fields as POSTResetPasswordTest. Here the leading slash makes the path absolute.
     */
    @FormUrlEncoded
    @POST("/api/account/POSTResetPassword")
    fun POSTResetPasswordForPhone(
        @Field("Email") Email: String,
        @Field("Password") Password: String,
        @Field("ConfirmPassword") ConfirmPassword: String,
        @Field("CheckCode") CheckCode: String,
        @Field("Type") Type: String
    ): Observable<forgetModel>



    /**
     * Relative path variant of the reset call, resolved under the base URL's path.
     */
    @FormUrlEncoded
    @POST("api/account/POSTResetPassword")
    fun POSTResetPasswordTest(
        @Field("Email") Email: String,
        @Field("Password") Password: String,
        @Field("ConfirmPassword") ConfirmPassword: String,
        @Field("CheckCode") CheckCode: String,
        @Field("Type") Type: String
    ): Observable<forgetModel>

    /**
     * Each map entry becomes one form field, with its value turned into text. Retrofit rejects
     * null keys or values in the map.
     */
    @FormUrlEncoded
    @POST("api/account/POSTResetPassword")
    fun resetPass(@FieldMap parameters: Map<String, Any>): Observable<forgetModel>


    @POST("/api/account/POSTResetPassword")
    fun resetPass2(@Body sendResetModel: SendResetModel): Observable<Any>
}
