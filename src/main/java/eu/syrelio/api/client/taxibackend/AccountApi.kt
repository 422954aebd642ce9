package eu.syrelio.api.client.taxibackend

import eu.syrelio.api.model.signup.AmazonLoginRequest
import eu.syrelio.api.model.signup.FacebookLoginRequest
import eu.syrelio.api.model.signup.GoogleLoginRequest
import eu.syrelio.api.model.signup.PhoneCode
import eu.syrelio.api.model.signup.SignUpData
import eu.syrelio.api.model.signup.UserResult
import eu.syrelio.api.model.signup.password.AuthRequest
import eu.syrelio.api.model.signup.password.PasswordResetRequest
import eu.syrelio.api.model.signup.password.PasswordResetResult
import eu.syrelio.common.brandingconfig.BrandingConfig
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Backend calls made without a signed-in user: configuration, server status, login and
 * registration.
 */
interface AccountApi {

    /** Completes when the server accepts this app; HTTP 403 with an error body means blocked. */
    @GET("status")
    fun checkServerStatus(): Completable

    @GET("config")
    fun getConfig(): Observable<BrandingConfig>

    @GET("dialingcodes")
    fun getDialingCodes(): Observable<List<PhoneCode>>

    /** E-mail/password login; with createSession the answer starts a session for the device. */
    @POST("users/login")
    fun loginWithFms(@Query("createSession") createSession: Boolean, @Body request: AuthRequest): Observable<UserResult>

    /** Social logins: the answer's userData is null when the account still has to register. */
    @POST("users/login/facebook")
    fun loginWithFacebook(@Body request: FacebookLoginRequest): Observable<UserResult>

    @POST("users/login/google")
    fun loginWithGoogle(@Body request: GoogleLoginRequest): Observable<UserResult>

    @POST("users/login/amazon")
    fun loginWithAmazon(@Body request: AmazonLoginRequest): Observable<UserResult>

    @POST("users")
    fun registerUser(@Body signUpData: SignUpData): Observable<UserResult>

    /** Registers an anonymous account for the device. */
    @POST("users/anonymous")
    fun signUp(@Body signUpData: SignUpData): Observable<UserResult>

    @POST("users/passwordreset")
    fun requestPasswordReset(@Body request: PasswordResetRequest): Observable<PasswordResetResult>
}
