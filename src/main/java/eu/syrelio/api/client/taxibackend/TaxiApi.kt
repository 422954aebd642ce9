package eu.syrelio.api.client.taxibackend

import eu.syrelio.api.JsonQuery
import eu.syrelio.api.converter.AsJson
import eu.syrelio.api.converter.UseJsonName
import eu.syrelio.api.model.Bookmark
import eu.syrelio.api.model.BookmarkCategory
import eu.syrelio.api.model.FavoriteDriver
import eu.syrelio.api.model.Help
import eu.syrelio.api.model.Station
import eu.syrelio.api.model.VehiclesResult
import eu.syrelio.api.model.business.CostCenter
import eu.syrelio.api.model.dialog.DialogData
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.AddressType
import eu.syrelio.api.model.order.DistanceInfo
import eu.syrelio.api.model.order.NewOrder
import eu.syrelio.api.model.order.Order
import eu.syrelio.api.model.order.PaymentMethod
import eu.syrelio.api.model.order.Product
import eu.syrelio.api.model.order.ProductHash
import eu.syrelio.api.model.order.ScheduleDateTime
import eu.syrelio.api.model.order.SelectedStornoReason
import eu.syrelio.api.model.payment.PaymentMethodPostResult
import eu.syrelio.api.model.payment.PaymentMethodTypesResult
import eu.syrelio.api.model.payment.PaymentProcessPairingCode
import eu.syrelio.api.model.payment.PaymentMethodsResult
import eu.syrelio.api.model.payment.PaymentSettings
import eu.syrelio.api.model.payment.process.PaymentProcess
import eu.syrelio.api.model.payment.process.PaymentProcessPaymentMethods
import eu.syrelio.api.model.payment.process.PaymentProcessResult
import eu.syrelio.api.model.payment.process.PaymentProcessState
import eu.syrelio.api.model.payment.process.PaymentRequest
import eu.syrelio.api.model.payment.process.PaymentResult
import eu.syrelio.api.model.referral.AppEvent
import eu.syrelio.api.model.request.PaymentMethodRequest
import eu.syrelio.api.model.signup.RequestVerificationData
import eu.syrelio.api.model.signup.SubmitVerificationData
import eu.syrelio.api.model.signup.UserData
import eu.syrelio.api.model.signup.UserRequest
import eu.syrelio.api.model.signup.password.AuthRequest
import eu.syrelio.factory.order.OrderFilter
import eu.syrelio.features.main.map.OrderState
import io.reactivex.Completable
import org.threeten.bp.LocalDate
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Backend calls on behalf of the signed-in user (the user's client adds the account headers).
 */
interface TaxiApi : OrderUpdateApi {

    // --- user ---

    @GET("users/me")
    fun getUserData(): Observable<UserData>

    @PUT("users/me")
    fun updateUserData(@Body request: UserRequest): Observable<UserData>

    /** Checks the password again; without createSession no new session is started. */
    @POST("users/login")
    fun authenticateFms(@Query("createSession") createSession: Boolean, @Body request: AuthRequest): Completable

    /** Registers the device's push token for this user. */
    @POST("users/me/pushtoken")
    fun sendPushToken(@Query("token") token: String): Completable

    @POST("users/logout")
    fun logout(): Completable

    /** Deletes the account; the password confirms it (empty for an account without one). */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "users/me", hasBody = true)
    fun deleteUser(@Field("password") password: String): Completable

    /** Asks for a verification code (e.g. by SMS for the phone number). */
    @POST("users/me/verification")
    fun requestVerification(@Body data: RequestVerificationData): Completable

    /** Sends the code the user entered; a wrong code fails with the backend's error. */
    @POST("users/me/verification/submit")
    fun submitVerification(@Body data: SubmitVerificationData): Completable

    // --- orders ---

    /** states and include are pipe-separated lists, e.g. "AKTUELL|VORBESTELLUNG". */
    @GET("orders")
    fun getOrders(@Query("states") states: String, @Query("include") include: String): Single<List<Order>>

    @GET("orders/{id}")
    fun getOrder(@Path("id") orderId: String, @Query("include") filter: OrderFilter): Single<Order>

    @GET("orders/history")
    fun getOrdersByMonth(
        @Query("state") @UseJsonName state: OrderState,
        @Query("include") include: String,
        @Query("year") year: Int,
        @Query("month") month: Int,
        @Query("months") months: Int
    ): Observable<List<eu.syrelio.api.model.Order>>

    /**
     * The same order as getOrder(orderId, filter), read as the history and paying screens use it
     * (api.model.Order: invoice lines, payment instruments, status version); the order flow reads
     * order.Order (OrderStatus, options). Their callers need the two types, so the endpoint has
     * both forms.
     */
    @GET("orders/{id}")
    fun getOrder(@Path("id") orderId: String, @Query("include") include: String): Observable<eu.syrelio.api.model.Order>

    @POST("orders")
    fun createOrder(@Body order: NewOrder): Observable<Order>

    /** Cancels the order. */
    @DELETE("orders/{id}")
    fun deleteOrder(@Path("id") orderId: String): Completable

    /** Cancels the order with the reason the user chose. */
    @POST("orders/{id}/cancel")
    fun cancelOrder(@Path("id") orderId: String, @Body reason: SelectedStornoReason): Completable

    // --- products ---

    /** A hash over the products at the position: when it is unchanged, so are the products. */
    @GET("products/hash")
    fun getProductHash(@Query("lat") lat: Double, @Query("lng") lng: Double): Single<ProductHash>

    /** The products at the position; deepLinkData is the JSON of the link the app was opened with. */
    @GET("products")
    fun getProducts(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("zip") zip: String?,
        @Query("country") country: String?,
        @Query("deepLink") deepLinkData: String?
    ): Single<List<Product>>

    /** The product again, for the option values chosen so far. */
    @GET("products/{id}")
    fun reloadProduct(@Path("id") productId: String, @Query("options") options: JsonQuery<@JvmSuppressWildcards List<Any?>>): Observable<Product>

    /** Saves the option values as the user's defaults for the product (the order names it). */
    @PUT("products/settings")
    fun saveSettings(@Body order: NewOrder): Completable

    /** Distance, duration and price of the order as it stands. */
    @GET("products/{id}/estimate")
    fun getDistanceEstimate(@Path("id") productId: String, @Query("order") order: JsonQuery<@JvmSuppressWildcards NewOrder>): Observable<DistanceInfo>

    /** The product's vehicles near the pickup, for the option values chosen so far. */
    @GET("products/{id}/vehicles")
    fun loadVehicles(@Path("id") productId: String, @Query("options") options: JsonQuery<@JvmSuppressWildcards List<Any?>>): Observable<VehiclesResult>

    /**
     * The product's stations (taxi stands) for the start or destination: text filters by name
     * ("%" is a wildcard), address and secondAddress are the trip's addresses.
     */
    @GET("products/{id}/stations")
    fun loadStations(
        @Path("id") productId: String,
        @Query("type") @UseJsonName type: AddressType,
        @Query("text") text: String?,
        @Query("address") @AsJson address: Address?,
        @Query("secondAddress") @AsJson secondAddress: Address?
    ): Single<List<Station>>

    /**
     * The departures from the timetable of the product's station (start or destination) on the
     * day; address and secondAddress are the trip's addresses.
     */
    @GET("products/{id}/schedules")
    fun loadSchedules(
        @Path("id") productId: String,
        @Query("type") @UseJsonName type: AddressType,
        @Query("date") date: LocalDate,
        @Query("address") @AsJson address: Address?,
        @Query("secondAddress") @AsJson secondAddress: Address?
    ): Single<List<ScheduleDateTime>>

    // --- addresses ---

    /** Addresses matching the text; type "A" asks for addresses (not stations). */
    @GET("addresses")
    fun getAddresses(@Query("text") text: String, @Query("type") type: String): Observable<List<Address>>

    /** Points of interest near the position. */
    @GET("pois")
    fun getPoiList(@Query("position") @AsJson position: Address): Single<List<Address>>

    // --- dialogs ---

    @GET("dialogs")
    fun loadDialogs(): Observable<List<DialogData>>

    @GET("dialogs/{id}")
    fun getDialog(@Path("id") dialogId: String): Maybe<DialogData>

    @POST("dialogs/{id}/answer")
    fun answerDialog(@Path("id") dialogId: String, @Query("answer") answer: String): Completable

    // --- bookmarks ---

    @GET("bookmarks")
    fun getBookmarks(): Observable<List<Bookmark>>

    @POST("bookmarks")
    fun createBookmark(@Body bookmark: Bookmark): Single<Bookmark>

    @PUT("bookmarks/{id}")
    fun updateBookmark(@Path("id") bookmarkId: String, @Body bookmark: Bookmark): Completable

    @DELETE("bookmarks/{id}")
    fun deleteBookmark(@Path("id") bookmarkId: String): Completable

    @get:GET("bookmarkcategories")
    val bookmarkCategories: Observable<List<BookmarkCategory>>

    // --- favourite drivers ---

    @GET("favoritedrivers")
    fun getFavoriteDrivers(): Observable<List<FavoriteDriver>>

    @PUT("favoritedrivers/{id}")
    fun updateFavoriteDriver(@Path("id") driverId: String, @Body driver: FavoriteDriver): Completable

    @DELETE("favoritedrivers/{id}")
    fun deleteFavoriteDriver(@Path("id") driverId: String): Completable

    // --- business ---

    @GET("costcenters")
    fun getCostCenters(): Observable<List<CostCenter>>

    @GET("costcenters")
    fun getCostCentersPage(
        @Query("search") search: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Single<List<CostCenter>>

    // --- payment ---

    @get:GET("paymentmethods")
    val paymentMethods: Observable<PaymentMethodsResult>

    /** idType says what id is, e.g. "REQUEST_ID" for the id of a web registration. */
    @GET("paymentmethods/{id}")
    fun getPaymentMethod(@Path("id") id: String, @Query("idType") idType: String): Observable<PaymentMethod>

    /** Finishes adding the payment method that a web login (Amazon) created for the user. */
    @POST("paymentmethods/{id}/finish")
    fun finishAddPayment(@Path("id") id: String?): Observable<PaymentMethod>

    @POST("paymentmethods")
    fun createPaymentMethod(@Body request: PaymentMethodRequest): Observable<PaymentMethodPostResult>

    @PUT("paymentmethods/{id}")
    fun updatePaymentMethod(@Path("id") id: String, @Body request: PaymentMethodRequest): Observable<PaymentMethodPostResult>

    @DELETE("paymentmethods/{id}")
    fun deletePaymentMethod(@Path("id") id: String): Completable

    @GET("paymentmethodtypes")
    fun getPaymentMethodTypes(): Observable<PaymentMethodTypesResult>

    @GET("paymentsettings")
    fun getPaymentSettings(): Observable<PaymentSettings>

    @PUT("paymentsettings")
    fun updatePaymentSettings(@Body settings: PaymentSettings): Completable

    // --- paying ---

    @POST("payments")
    fun createPayment(@Body request: PaymentRequest): Completable

    @POST("paymentprocesses")
    fun createPaymentProcess(): Observable<PaymentProcessResult>

    @GET("paymentprocesses/{id}")
    fun getPaymentProcess(@Path("id") processId: String): Observable<PaymentProcess>

    /** Pairs the process with the code the user entered. */
    @PUT("paymentprocesses/{id}")
    fun updatePaymentProcess(@Path("id") processId: String, @Body code: PaymentProcessPairingCode): Observable<PaymentProcess>

    @DELETE("paymentprocesses/{id}")
    fun cancelPaymentProcess(@Path("id") processId: String): Completable

    /** id is a process id or a payment reference; amount is the amount still to be paid. */
    @GET("paymentprocesses/{id}/paymentmethods")
    fun getPaymentProcessPaymentMethods(@Path("id") processId: String, @Query("amount") amount: Double): Observable<PaymentProcessPaymentMethods>

    @GET("paymentprocesses/{id}/state")
    fun getPaymentProcessState(@Path("id") processId: String): Observable<PaymentProcessState>

    @GET("paymentprocesses/{id}/payment")
    fun getPayment(@Path("id") processId: String): Observable<PaymentResult>

    // --- other ---

    @GET("helps")
    fun getHelps(@Query("filter") filter: String): Observable<List<Help>>

    @POST("events")
    fun postAppEvent(@Body event: AppEvent): Completable
}
