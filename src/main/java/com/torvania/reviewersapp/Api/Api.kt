/*
 * Defines the app's HTTP contract with its marketplace backend as a Retrofit interface. Each
 * method maps to one endpoint, and Retrofit builds the request from the annotations and converts
 * the JSON reply into the declared model through Gson. Callers get an Api from the companion's
 * create() or create2(), call a method to obtain a Call, then execute or enqueue it themselves;
 * nothing is sent before that. Authenticated endpoints take the token as a per-call Authorization
 * header argument. The companion also exposes the base URL and absolute upload and registration
 * URLs built from it.
 */
package com.torvania.reviewersapp.Api

import com.torvania.arabhonline.Models.SubcategorySubsubcategoriesAndAds.SubcategorySubsubcategoriesAndAds
import com.torvania.arabhonline.Models2.CommericalAdDetailsModel
import com.torvania.arabhonline.Models2.CommericalAdsModel
import com.torvania.bazar.Models.AddDetailsModel
import com.torvania.bazar.Models.AddNewAdModel
import com.torvania.bazar.Models.AddOrderResult
import com.torvania.bazar.Models.AreasModelItem
import com.torvania.bazar.Models.BalancesModel
import com.torvania.bazar.Models.CartPaymentMethodsModel
import com.torvania.bazar.Models.Categories
import com.torvania.bazar.Models.CategoriesWithSubCategoriesAndSomeAds
import com.torvania.bazar.Models.CategorySubCategoriesAndAds
import com.torvania.bazar.Models.CitiesModel
import com.torvania.bazar.Models.ContactUsModel
import com.torvania.bazar.Models.DeleteModel
import com.torvania.bazar.Models.FeatureSendModel
import com.torvania.bazar.Models.FeaturesModel
import com.torvania.bazar.Models.FollowAdModel
import com.torvania.bazar.Models.ForgetPasswordModel
import com.torvania.bazar.Models.GeneralResponse
import com.torvania.bazar.Models.GoverneratesModelsItem
import com.torvania.bazar.Models.HomePageModel
import com.torvania.bazar.Models.InfoModel
import com.torvania.bazar.Models.LoginResponse
import com.torvania.bazar.Models.ModelCountNotifcation
import com.torvania.bazar.Models.MostViewedAd
import com.torvania.bazar.Models.MyAdsModel
import com.torvania.bazar.Models.MyOrdersResultsItem
import com.torvania.bazar.Models.NotificationModel
import com.torvania.bazar.Models.PDFModel
import com.torvania.bazar.Models.PayAdStatus
import com.torvania.bazar.Models.PaymentMethodsModel
import com.torvania.bazar.Models.PaymentsModel
import com.torvania.bazar.Models.PolicesModel
import com.torvania.bazar.Models.PostPayModel
import com.torvania.bazar.Models.QuestionModel
import com.torvania.bazar.Models.SendProductsOrderModel
import com.torvania.bazar.Models.SignUpSendModel
import com.torvania.bazar.Models.SliderModelHome
import com.torvania.bazar.Models.SubCategories
import com.torvania.bazar.Models.SubSubCategories
import com.torvania.bazar.Models.SubsubcategoryAndAds
import com.torvania.bazar.Models.TodayShowModel
import com.torvania.bazar.Models.UserAdReportsModel
import com.torvania.bazar.Models.signModel
import com.torvania.bazar.Views_shop.CancelOrderModel
import com.torvania.bazar.shopMpdels.ProductsModelItem
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import kotlin.Unit

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit implements this interface as a dynamic proxy, so every abstract member needs an HTTP
 * method annotation. Retrofit checks a method's annotations the first time that method is invoked,
 * not when the proxy is created.
 */
interface Api {

    /**
     * Posts a form to the token endpoint with an OAuth-style grant_type field supplied by the
     * caller. Gson maps the reply into LoginResponse, whose token callers then pass as the
     * Authorization argument of later calls.
     */
    @FormUrlEncoded
    @POST("/Token")
    fun Login(
            @Field("userName") userName: String, @Field("Password") password: String, @Field("grant_type") grant_type: String
    ): Call<LoginResponse>

    /**
     * Uses the same token endpoint as Login, but the form also carries phone, cityId and
     * loginMethod. The caller's values decide how the backend treats the login.
     */
    @FormUrlEncoded
    @POST("/Token")
    fun loginByPhone(
            @Field("phone") phone: String, @Field("cityId") cityId: String, @Field("loginMethod") loginMethod: String, @Field("grant_type") grant_type: String,@Field("password") password: String,@Field("userName") userName: String
    ): Call<LoginResponse>

    /**
     * The token string goes out unchanged as the Authorization header value, so it must already
     * include any scheme prefix the backend expects.
     */
    @GET("/api/Account/GetUserProfile")
    fun getProfile(
            @Header("Authorization") token: String
    ): Call<com.torvania.bazar.Models.ProfileResponse>

    /**
     * Call<Void> tells Retrofit to discard the response body. Callers can only judge the outcome
     * from the HTTP status.
     */
    @POST("/api/Account/ChangePassword")
    @FormUrlEncoded
    fun ChangePassword(
            @Field("OldPassword") oldPassword: String,
            @Field("NewPassword") newPassword: String,
            @Field("ConfirmPassword") confirmPassword: String,
            @Header("Authorization") token: String
    ): Call<Void>

    /**
     * Returns the same ProfileResponse type as getProfile, so the updated profile can be handled
     * like a fetched one.
     */
    @POST("/api/Account/PostUser")
    @FormUrlEncoded
    fun updateProfile(
            @Field("Name") name: String,
            @Field("Address") address: String,
            @Field("PhoneNumber") phoneNumber: String,
            @Field("Email") email: String,
            @Field("CityId") CityId: String,
            @Header("Authorization") token: String
    ): Call<com.torvania.bazar.Models.ProfileResponse>


    /**
     * The Type field tells the backend how the Email value is meant to be read.
     */
    @POST("/api/Account/POSTForgetPassword")
    @FormUrlEncoded
    fun POSTForgetPassword(
            @Field("Email") Email: String,
            @Field("Type") Type: String
    ): Call<ForgetPasswordModel>

    /**
     * Builds exactly the same request as POSTForgetPassword, with the same path and fields. Only
     * the Type value a caller passes tells the two uses apart.
     */
    @POST("/api/Account/POSTForgetPassword")
    @FormUrlEncoded
    fun POSTForgetPasswordByphone(
        @Field("Email") Email: String,
        @Field("Type") Type: String
    ): Call<ForgetPasswordModel>


    /**
     * Multipart variant of the reset. Every part is a caller-built RequestBody, so the caller
     * picks each part's media type. Call<Any> leaves the reply as Gson's generic maps, lists and
     * primitives.
     */
    @Multipart
    @POST("/api/account/POSTResetPassword")
    fun resetPass(
        @Part("Email") Email: RequestBody,
        @Part("Password") Password: RequestBody,
        @Part("ConfirmPassword") ConfirmPassword: RequestBody,
        @Part("CheckCode") CheckCode: RequestBody,
        @Part("Type") Type: RequestBody

        ): Call<Any>


    /**
     * Form-encoded reset against the same server path as resetPass, but with typed
     * ForgetPasswordModel parsing of the reply.
     */
    @POST("/api/Account/POSTResetPassword")
    @FormUrlEncoded
    fun POSTResetPassword(
            @Field("Email") email: String,
            @Field("Password") password: String,
            @Field("ConfirmPassword") confirmPassword: String,
            @Field("CheckCode") checkCode: String,
            @Field("Type") type: String
    ): Call<ForgetPasswordModel>

    /**
     * Asks the backend to resend a code to the given phone number. Lang is passed through for the
     * backend to use.
     */
    @POST("/api/Account/POSTResendCode")
    @FormUrlEncoded
    fun POSTResendCode(
        @Field("PhoneNumber") phone: String,
        @Field("Lang") lang: String
    ): Call<ForgetPasswordModel>
    /**
     * Same path and fields as POSTResetPassword minus Type, so the backend receives no Type value
     * for this reset.
     */
    @POST("/api/Account/POSTResetPassword")
    @FormUrlEncoded
    fun POSTResetPasswordForPhone(
            @Field("Email") email: String,
            @Field("Password") password: String,
            @Field("ConfirmPassword") confirmPassword: String,
            @Field("CheckCode") checkCode: String
    ): Call<ForgetPasswordModel>
    /**
     * Checks a code against a user id rather than an email or phone.
     */
    @POST("/api/Account/POSTcheckCode")
    @FormUrlEncoded
    fun POSTcheckCode(
            @Field("UserId") userId: String,
            @Field("CheckCode") checkCode: String
    ): Call<ForgetPasswordModel>

    
    /**
     * The ad id is sent twice, once in the URL path and once as the AdId form field. Callers pass
     * both values, which normally hold the same id.
     */
    @POST("/api/Ads/PostAd/{AdId}")
    @FormUrlEncoded
    fun updateAd(
            @Path("AdId") adId: String,
            @Field("AdId") formAdId: String,
            @Field("PhoneNumber") phoneNumber: String,
            @Field("Description") description: String,
            @Field("DescriptionEN") descriptionEn: String,
            @Field("Flag") flag: String,
            @Header("Authorization") token: String
    ): Call<Any>

    /**
     * Registration form with no Authorization header. The reply is parsed as signModel.
     */
    @FormUrlEncoded
    @POST("/UserSiteAccount/Register2")
    fun registerWithPhone(
        @Field("cityId") cityId: String,
        @Field("phone") phone: String,
        @Field("password") password: String
    ): Call<signModel>
    /**
     * Accept is set per call from the caller's argument instead of a fixed annotation, so the
     * caller controls the content type it asks for.
     */
    @FormUrlEncoded
    @POST("/UserSiteAccount/ConfirmCode")
    fun ConfirmCode(
        @Field("code") code: String,
        @Header("Accept") accept: String
    ): Call<signModel>

    /**
     * A POST with no body parameters; Retrofit sends it with an empty request body. Only the ad id
     * in the path and the token identify the action.
     */
    @POST("/api/Ads/PostUserAdLove/{AdId}")
    fun updateFavAd(
            @Path("AdId") adId: String,
            @Header("Authorization") token: String
    ): Call<GeneralResponse>

  @FormUrlEncoded
    @POST
    fun postAdByPayment(
        @Url url: String,
        @Field("AdId") adId: String,@Field("Lang") Lang: String,
        @Header("Authorization") token: String
    ): Call<Any>

    /**
     * Same request shape as postAdByPayment; only the response type differs, and it is parsed into
     * PaymentMethodsModel.
     */
    @FormUrlEncoded
    @POST
    fun postAdByPayment2(
        @Url  url: String,
        @Field("AdId") adId: String,@Field("Lang") Lang: String,
        @Header("Authorization") token: String
    ): Call<PaymentMethodsModel>


    /**
     * Identical signature and response type to postAdByPayment2. Which one a caller picks only
     * changes the name at the call site.
     */
    @FormUrlEncoded
    @POST
    fun postAdByPaymentBeforeMethod(
        @Url  url: String,
        @Field("AdId") adId: String,@Field("Lang") Lang: String,
        @Header("Authorization") token: String
    ): Call<PaymentMethodsModel>


    /**
     * The RequestBody is sent exactly as built, bypassing Gson. The caller must assemble the
     * multipart body, boundary and content type for the ad and its files.
     */
    @POST("/api/Ads/PostAdAndFiles")
    fun PostAdAndFiles(
            @Body file: RequestBody
                          ,@Header("Authorization") token: String): Call<AddNewAdModel>


    /**
     * Registers the device token for the signed-in user. The form field name must stay
     * DeviceTaken, since that is the name the request sends.
     */
    @FormUrlEncoded
    @POST("/api/Account/PostUserDeviceTaken")
    fun PostUserDeviceTaken(
        @Field("DeviceTaken") DeviceTaken: String,
        @Header("Authorization") token: String
    ): Call<Any>

 @FormUrlEncoded
    @POST
    fun PostExcuteUserAds(
        @Url url: String,
        @Field("PaymentMethodId") PaymentMethodId: String,
        @Field("AdId") AdId: String,
        @Field("Lang") Lang: String,
        @Header("Authorization") token: String
    ): Call<Any>

    /**
     * Package counterpart of PostExcuteUserAds: the same fields, except PackageId replaces AdId.
     */
    @FormUrlEncoded
    @POST
    fun PostExcuteUserPackage(
        @Url url: String,
        @Field("PaymentMethodId") PaymentMethodId: String,
        @Field("PackageId") PackageId: String,
        @Field("Lang") Lang: String,
        @Header("Authorization") token: String
    ): Call<Any>


    /**
     * Bodyless POST, sent with an empty body, that asks for deletion of the ad whose id is in the
     * path.
     */
    @POST("/api/Ads/PostDeleteAd/{AdId}")
    fun PostDeleteAd(
        @Path("AdId") adId: String,
        @Header("Authorization") token: String
    ): Call<Any>


  /**
   * Same path and fields as registerWithPhone, plus isApi. The reply is left untyped instead of
   * parsed as signModel.
   */
  @FormUrlEncoded
    @POST("/UserSiteAccount/Register2")
    fun register(
        @Field("cityId") cityId: String,
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("isApi") isApi: String
            ): Call<Any>


    /**
     * Sends no Authorization header, so the call carries no user identity.
     */
    @POST("/api/Ads/PostCallAdPhone/{AdId}")
    fun PostCallAdPhone(
        @Path("AdId") adId: String
    ): Call<Any>
    /**
     * Sends no Authorization header, like PostCallAdPhone.
     */
    @POST("/api/Ads/PostWhatsappCalls/{AdId}")
    fun PostWhatsappCalls(
        @Path("AdId") adId: String
    ): Call<Any>



    /**
     * Gson serializes SignUpSendModel into a JSON request body. The reply body is discarded.
     */
    @POST("/api/Account/Register")
    fun Register(
        @Body signUpSendModel: SignUpSendModel
            ): Call<Void>

    /**
     * This path has no leading slash, so Retrofit resolves it under BASE_URL's own path. Paths
     * that start with '/' resolve from the host root instead. The two only match while BASE_URL
     * has no path.
     */
    @POST("api/Ads/PostPayForAd")
    fun PostPayForAd(
        @Body postPayModel: PostPayModel,
        @Header("Authorization") token: String): Call<PayAdStatus>

    /**
     * Gson serializes the order model into JSON. AddOrderResult carries the backend's answer.
     */
    @POST("/api/ApiOrders")
    fun ApiOrders(
            @Body sendProductsOrderModel: SendProductsOrderModel
            , @Header("Authorization") token: String
                   ): Call<AddOrderResult>

    /**
     * Needs no token. Returns the top level of the three-level category tree.
     */
    @GET("/api/Category/GetAllCategories")
    fun getCategories(): Call<List<Categories>>

    /**
     * The id in the path is the parent category's id.
     */
    @GET("/api/Category/{id}/SubCategories")
    fun getSubCategories(@Path("id") id: String): Call<List<SubCategories>>

    /**
     * The id in the path is the parent subcategory's id.
     */
    @GET("/api/SubCategory/{id}/SubSubCategories")
    fun getSubSubCategories(@Path("id") id: String): Call<List<SubSubCategories>>

    /**
     * pageIndex defaults to 1, so leaving it out in Kotlin requests the first page.
     */
    @GET("/api/Category/GetAllCategoriesWithSubCategoriesAndSomeAdsWithPagination/{CityId}")
    fun GetAllCategoriesWithSubCategoriesAndSomeAds(@Path("CityId") cityId: String, @Query("pageIndex") pageIndex: Int = 1,@Header("Authorization") token: String): Call<List<CategoriesWithSubCategoriesAndSomeAds>>

    @GET
    fun GetMoreCommericalAds(@Url url:String,@Header("Authorization") token: String): Call<List<CommericalAdsModel>>

    /**
     * Same pattern as GetMoreCommericalAds, but the reply is parsed as MostViewedAd items.
     */
    @GET
    fun GetMoreAds(@Url url:String,@Header("Authorization") token: String): Call<List<MostViewedAd>>


    /**
     * All three values are sent as query parameters. No token header is sent.
     */
    @GET("/api/Ads/GetSliderAds")
    fun GetSliderAds(@Query("page") page: Int, @Query("CityId") cityID: Int, @Query("type") subType: Int): Call<SliderModelHome>

    /**
     * Caller-built URL, parsed into the same MostViewedAd list type as GetMoreAds.
     */
    @GET
    fun GetAllAds(@Url url:String,@Header("Authorization") token: String): Call<List<MostViewedAd>>


    /**
     * Declares a mutable ArrayList, which Gson fills directly, instead of a read-only List.
     */
    @GET
    fun GetAllProducts(@Url url:String,@Header("Authorization") token: String): Call<java.util.ArrayList<ProductsModelItem>>



    /**
     * Caller-built URL. The reply is parsed as commercial ad models.
     */
    @GET
    fun GetCommericalAds(@Url url:String,@Header("Authorization") token: String): Call<List<CommericalAdsModel>>


    /**
     * Caller-built URL returning a single product object, not a list.
     */
    @GET
    fun GetOneProducts(@Url url:String,@Header("Authorization") token: String): Call<ProductsModelItem>



 /**
  * Pays for an existing order with a chosen method. The field here is the lowercase lang, where
  * the other payment calls send Lang.
  */
 @FormUrlEncoded
    @POST("/api/ApiOrders/PostExcutePayForOrder")
    fun PostExcutePayForOrder(
        @Field("PaymentMethodId") PaymentMethodId: String,
        @Field("OrderId") OrderId: String,
        @Field("lang") lang: String,
        @Header("Authorization") token: String): Call<Any>
    @GET
    fun downloadFileWithDynamicUrlSync(
        @Url fileUrl: String?
    ): Call<ResponseBody?>?


    @POST("api/Ads/PostFeaturesToAd")
    fun PostFeaturesToAd(
        @Body postPayModel: FeatureSendModel,
        @Header("Authorization") token: String): Call<Void>




    /**
     * The caller picks the endpoint, and no token header is sent.
     */
    @GET
    fun getInfo(@Url url:String): Call<InfoModel>


    /**
     * Like getAreas, this path has no leading slash, so it resolves under BASE_URL's path.
     */
    @GET("api/APIGovernerates/{id}")
    fun getGovernerates(@Path("id") id: String): Call<List<GoverneratesModelsItem>>
    /**
     * The path id selects the parent whose areas are returned.
     */
    @GET("api/APIAreas/{id}")
    fun getAreas(@Path("id") id: String): Call<List<AreasModelItem>>


    /**
     * Needs no token. The reply is parsed as a list of cities.
     */
    @GET("/api/Cities")
    fun getCities(): Call<List<CitiesModel>>


    /**
     * Both the category id and the city id are path segments, and they must be given in that
     * order.
     */
    @GET("/api/Category/GetCategorySubCategoriesAndAds/{id}/{CityId}")
    fun GetCategorySubCategoriesAndAds(@Path("id") subID: String, @Path("CityId") CityId: String,@Header("Authorization") token: String): Call<CategorySubCategoriesAndAds>


    /**
     * Same two-segment shape as GetCategorySubCategoriesAndAds, one level further down the tree.
     */
    @GET("/api/SubCategory/GetSubcategorySubsubcategoriesAndAds/{id}/{CityId}")
    fun GetSubcategorySubsubcategoriesAndAds(@Path("id") subID: String, @Path("CityId") cityId: String,@Header("Authorization") token: String): Call<SubcategorySubsubcategoriesAndAds>

    /**
     * Takes only a sub-subcategory id. Unlike the two levels above, no city id is sent.
     */
    @GET("/api/SubCategory/GetSubsubcategoryAndAds/{id}")
    fun GetSubsubcategoryAndAds(@Path("id") subID: String,@Header("Authorization") token: String): Call<SubsubcategoryAndAds>

    /**
     * Public endpoint with no token.
     */
    @GET("/api/ContactUsDetails")
    fun ContactUsDetails(): Call<List<ContactUsModel>>

    /**
     * Reply items are parsed as BalancesModel.
     */
    @GET("/api/Packages")
    fun Packages(@Header("Authorization") token: String): Call<List<BalancesModel>>


    /**
     * Public list endpoint with no token.
     */
    @GET("/api/PDFs")
    fun GetPDFs(): Call<List<PDFModel>>


    /**
     * A GET on the same path that sendQuestions posts to.
     */
    @GET("/api/Questions")
    fun Questions(): Call<List<QuestionModel>>


    /**
     * Ad payment history. It shares PaymentsModel with the package history call below.
     */
    @GET("/api/UserAdsPaymentHistories")
    fun UserAdsPaymentHistories(@Header("Authorization") token: String): Call<List<PaymentsModel>>

    /**
     * Package payment history, parsed into the same model as the ad history.
     */
    @GET("/api/UserPackagesPaymentHistories")
    fun UserPackagesPaymentHistories(@Header("Authorization") token: String): Call<List<PaymentsModel>>

    /**
     * Returns only a count, not the notifications themselves.
     */
    @GET("/api/Notifications/GetUnReadNotificationsCount")
    fun GetUnReadNotificationsCount(@Header("Authorization") token: String): Call<ModelCountNotifcation>


    /**
     * Buying a package replies with PaymentMethodsModel, the same type postAdByPayment2 returns
     * for ads.
     */
    @FormUrlEncoded
    @POST("/api/Packages/PostUserPackage")
    fun PostUserPackage(@Field("PackageId") PackageId: String,
                        @Field("Lang") Lang: String,
                        @Header("Authorization") token: String): Call<PaymentMethodsModel>


    /**
     * Fetches one ad's full details by id.
     */
    @GET("/api/Ads/{AdId}")
    fun GetAddDetails(@Path("AdId") AdId: String,@Header("Authorization") token: String): Call<AddDetailsModel>


    /**
     * Follow-up data for one ad, parsed as FollowAdModel.
     */
    @GET("/api/Ads/GetFollowUpUserAd/{AdId}")
    fun GetFollowUpUserAd(@Path("AdId") AdId: String,@Header("Authorization") token: String): Call<FollowAdModel>


    /**
     * The reply is parsed as a list of FeaturesModel.
     */
    @GET("/api/Features")
    fun GetFeatures(@Header("Authorization") token: String): Call<List<FeaturesModel>>



    /**
     * The user's notifications, as opposed to the count from GetUnReadNotificationsCount.
     */
    @GET("/api/Notifications/GetMyNotifications")
    fun GetMyNotifications(@Header("Authorization") token: String): Call<List<NotificationModel>>

    /**
     * A bodyless POST to a caller-built URL. The reply lists payment methods for the cart.
     */
    @POST
    fun cart_payment_methods(@Url url: String,
                             @Header("Authorization") token: String): Call<CartPaymentMethodsModel>

    /**
     * A bodyless POST to a caller-built URL. The reply is parsed as CancelOrderModel.
     */
    @POST
    fun PostDeleteOrder(@Url url: String, @Header("Authorization") token: String): Call<CancelOrderModel>

    /**
     * The Kotlin parameter is named AdId, but it fills the CommAdId path segment.
     */
    @GET("/api/CommericalAds/GetCommericalAdDetails/{CommAdId}")
    fun GetCommericalAdsDetails(
            @Path("CommAdId") AdId: String,@Header("Authorization") token: String): Call<CommericalAdDetailsModel>



    /**
     * Every filter goes out as a form field, even numeric ones such as prices. The caller decides
     * what an empty value means.
     */
    @FormUrlEncoded
    @POST("/api/Ads/PostSerchedAds")
    fun GetSerachResults(@Field("Title") Title: String,
                         @Field("Category") Category: String,
                         @Field("CityId") CityId: String,
                         @Field("PriceFrom") PriceFrom: String,
                         @Field("PriceTo") PriceTo: String
        ,@Header("Authorization") token: String): Call<List<MostViewedAd>>

    /**
     * Public contact form with no token.
     */
    @FormUrlEncoded
    @POST("/api/ContactUsMessages")
    fun sendMessage(
            @Field("Email") email: String,
            @Field("PhoneNumber") phoneNumber: String,
            @Field("Subject") subject: String,
            @Field("Message") message: String
    ): Call<GeneralResponse>

    /**
     * Submits a question with separate Arabic and English text fields.
     */
    @FormUrlEncoded
    @POST("/api/Questions")
    fun sendQuestions(
        @Field("Email") email: String,
        @Field("QuestionAR") questionAR: String,
        @Field("QuestionEN") questionEN: String

    ): Call<GeneralResponse>

    /**
     * The current user's ads that have not been paid.
     */
    @GET("/api/Ads/GetAllUnPayedAdsOfUser")
    fun GetAllUnPayedAdsOfUser(@Header("Authorization") token: String): Call<List<MyAdsModel>>


    /**
     * Ads the user has marked as loved, returned as MostViewedAd items.
     */
    @GET("/api/Ads/GetUserLovedAds")
    fun GetUserLovedAds(@Header("Authorization") token: String): Call<List<MostViewedAd>>



    /**
     * Despite the Kotlin name, the server path returns opened, pending and rejected ads together.
     */
    @GET("/api/Ads/GetAllOpenedAndPendingAndRejectedAdsOfUser")
    fun GetAllOpenedAdsOfUser(@Header("Authorization") token: String): Call<List<MyAdsModel>>

    /**
     * Closed ads only, so they do not appear in GetAllOpenedAdsOfUser's list.
     */
    @GET("/api/Ads/GetAllClosedAdsOfUser")
    fun GetAllClosedAdsOfUser(@Header("Authorization") token: String): Call<List<MyAdsModel>>


    /**
     * Orders of the user identified by the token.
     */
    @GET("/api/ApiOrders/GetUserOrders")
    fun GetUserOrders(@Header("Authorization") token: String): Call<List<MyOrdersResultsItem>>


    /**
     * Public policy text with no token.
     */
    @GET("/api/APIDeliveryPolicies/GetDeliveryPolicyData")
    fun GetDeliveryPolicyData(): Call<PolicesModel>



    /**
     * No Authorization header is sent. As with PostAdAndFiles, the caller builds the whole
     * RequestBody. Unit means the reply content is not used.
     */
    @POST("/api/Ads/UpdateAdAndFiles/{AdId}")
    fun PostAdAndFilesUdate(
        @Path("AdId") AdId: String,
            @Body file: RequestBody): Call<Unit>


    /**
     * No leading slash, so the path resolves under BASE_URL's path.
     */
    @GET("api/TodayShows/GetTodayShows/{CityId}")
    fun GetTodayShows(@Path("CityId") CityId: String,
                      @Header("Authorization") token: String): Call<List<TodayShowModel>>

    /**
     * Bodyless POST that likes a commercial ad by its id.
     */
    @POST("/api/CommericalAds/PostCommircalAdLike/{CommAdId}")
    fun PostCommircalAdLike(@Path("CommAdId") postCommircaleID: String,
                            @Header("Authorization") token: String): Call<Any>

    /**
     * The file id travels as a query parameter on a POST, which Retrofit sends with an empty body.
     */
    @POST("/api/Ads/DeleteAdFile")
    fun DeleteAdFile(@Query("FileBankId") fileBankId: Int,@Header("Authorization") token: String): Call<DeleteModel>


    /**
     * Reports an ad with a free-text message.
     */
    @FormUrlEncoded
    @POST("/api/UserAdReports")
    fun UserAdReports(@Field("AdId") adId: String,@Field("Message") Message: String,
                      @Header("Authorization") token: String): Call<UserAdReportsModel>


    /**
     * Home page data for a city. The path has no leading slash.
     */
    @GET("api/Ads/GetHomePage/{CityId}")
    fun GetHomePage(@Path("CityId") CityId: String,                  @Header("Authorization") token: String): Call<HomePageModel>



/**
 * Holds the URLs and the factory methods. Its vals are evaluated once, when the companion is first
 * accessed.
 */
companion object Factory {
        // The bazar.base_url system property points the app at another backend.
        private val BASE_URL = System.getProperty("bazar.base_url", "https://marketplace.example")
        private val PostFilesToAd = "$BASE_URL/api/Ads/PostFilesToAd/"
        // An absolute URL for requests built outside the interface methods. Like PostFilesToAd, it
        // follows BASE_URL.
        private val UserImageUpload = "$BASE_URL/api/Account/UserImageUpload"
        // Points at the same server path that register and registerWithPhone use through Retrofit.
        private val Register2 = "$BASE_URL/UserSiteAccount/Register2"
        // Read-only accessor for the value fixed when the companion initialized.
        fun getBASE_URL(): String {
            return BASE_URL
        }

        // Returns the absolute file-upload URL, which keeps its trailing slash.
        fun getPostFilesToAd(): String {
            return PostFilesToAd
        }

        // Returns the absolute profile-image upload URL.
        fun getUserImageUpload(): String {
            return UserImageUpload
        }

        // Returns the absolute registration URL.
        fun getRegister2(): String {
            return Register2
        }


        // Each call builds a new OkHttpClient and Retrofit, so instances share no connection pool
        // or state. Callers that want reuse must keep the returned Api.
        fun create(): Api {
            // Connect, read and write timeouts are each 300 minutes, so a stalled request can
            // block for hours before failing.
            val httpClient = OkHttpClient.Builder().connectTimeout(300, TimeUnit.MINUTES).readTimeout(300, TimeUnit.MINUTES).writeTimeout(300, TimeUnit.MINUTES).build()
            // GsonConverterFactory with default Gson handles every request body and reply that is
            // not a raw RequestBody or ResponseBody.
            val retrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()


            // Retrofit returns a proxy whose methods build Calls against BASE_URL.
            return retrofit.create(Api::class.java)

        }
        // Builds a fresh client and Retrofit on every call, with the same timeouts, base URL and
        // converter setup as create().
        fun create2(): Api {
            // Builds a lenient Gson instance within this method.
            val gson = GsonBuilder()
                .setLenient()
                .create()
            // Uses the same 300-minute timeouts as create().
            val httpClient = OkHttpClient.Builder().connectTimeout(300, TimeUnit.MINUTES).readTimeout(300, TimeUnit.MINUTES).writeTimeout(300, TimeUnit.MINUTES).build()
            // Configured with the same base URL, client and default converter factory as create().
            val retrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()


            // Like create(), this returns a fresh, independent Api proxy.
            return retrofit.create(Api::class.java)

        }
    }

}
