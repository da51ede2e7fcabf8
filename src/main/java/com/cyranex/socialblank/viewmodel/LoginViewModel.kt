/*
 * Holds sign-in, token-refresh, registration and password-reset logic, and exposes Compose
 * observable fields for the UI to read. Each network action checks its inputs on the caller's
 * thread, then launches a GlobalScope coroutine on Dispatchers.IO that calls AuthRepository. It
 * switches to Dispatchers.Main to update state, store credentials through Preferences and navigate
 * with MainNav. Password reset is a three-call sequence in which each call depends on state stored
 * by the one before: sendEmailForCode, then sendEmailAndCode, then sendEmailCodeNewPwd. After a
 * successful login, refresh or account creation, registerBilling is invoked with this view model,
 * and product lists come back through registerBillingReady.
 */
package com.cyranex.socialblank.viewmodel

import android.content.Context
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.Authorize
import com.cyranex.socialblank.model.JWT
import com.cyranex.socialblank.model.NewUser
import com.cyranex.socialblank.repository.AuthRepository
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A null repository is accepted. Login and refreshToken then report "Internal error", while the
 * other network calls get a null response and take their error path.
 */
class LoginViewModel(
    private val authRepository: AuthRepository?
) : ViewModel() {
    val TAG: String = "LoginViewModel"
    /**
     * Set true only when a login or refresh reply carries a JWT; nothing in this class sets it
     * back to false.
     */
    var userIsAuthenticated by mutableStateOf(false)
    /**
     * Raised before a login or refresh request starts, and cleared either by onError or after a
     * successful reply, even one that holds no token.
     */
    var loading by mutableStateOf(false)
    /**
     * Empty means no error. Login and refreshToken clear it before each request, and onError fills
     * it.
     */
    var errorMessage by mutableStateOf("")
    /**
     * Holds only the latest login or refresh coroutine, which onCleared cancels. Coroutines from
     * createUser, the password calls and the delayed notification navigation are not stored here.
     */
    var job: Job? = null
    var loginViewOpen = false

    // For GooglePlay subscription
    var productDetailsList: List<ProductDetails>? = null
    /**
     * Defaults to a no-op, so successful authentication sets up no billing unless this is
     * replaced.
     */
    var registerBilling: (Context, LoginViewModel) -> Unit =  {_, _ -> }

    /**
     * Set false when createUser starts and true again as soon as its background coroutine begins.
     */
    var creatEnable by mutableStateOf(true)
    /**
     * Keeps the email and code across the password-reset steps; each is set only after the server
     * accepts it.
     */
    var emailForgot by mutableStateOf("")
    var codeForgot by mutableStateOf("")


    /**
     * Rejects a blank username or password before any request, then posts them as the email and
     * password fields. On success with a jwt entry, it marks the user authenticated, saves the
     * JWT, and writes it as the stored token only when remember is true (otherwise null). It then
     * registers billing, goes home and clears any pending notification route. HTTP 400 maps to the
     * login error text and 401 to unauthorized; any other code, or a thrown exception, maps to the
     * no-response text.
     */
    fun login(context: Context, authorize: Authorize, remember: Boolean) {
        if (authRepository == null) {
            errorMessage = "Internal error"
            return
        }
        if (authorize.username == "" || authorize.password == "") {
            errorMessage = context.getString(R.string.error_login)
            return
        }
        errorMessage = ""
        loading = true
        job = GlobalScope.launch(Dispatchers.IO) {
            val loginInputs = HashMap<String, Any>()
            loginInputs["email"] = authorize.username
            loginInputs["password"] = authorize.password
            val resp = try {
                authRepository.loginRedict(loginInputs)
            } catch (e: Exception) {
                Log.e(TAG, e.message?:"Exception")
                withContext(Dispatchers.Main) {
                    onError(context.getString(R.string.error_serv_no_respond))
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                if (resp.isSuccessful) {
                    // The data field is read as the generic map Gson builds for an untyped value,
                    // so the token is looked up by the key jwt.
                    val data = (resp.body()?.data as LinkedTreeMap<String, Any>)
                    if (data.containsKey("jwt")) {
                        val token: String? = data["jwt"] as String?
                        if (token != null) {
                            userIsAuthenticated = true
                            Preferences.setAccount(context)
                            Preferences.setJwt(context, token)
                            Preferences.setToken(context, if(remember) token else null)
                            registerBilling(context, this@LoginViewModel)
                            MainNav.navigate("home")
                            Preferences.setNotificationNavigate(context, null)
                        }
                    }
                    loading = false
                } else {
                    Log.e(TAG, "Error in login (${resp.code()}): ${resp.message()} - ${resp.body().toString()}")
                    if (resp.code() == 400) {
                        onError(context.getString(R.string.error_login))
                    } else if (resp.code() == 401) {
                        onError(context.getString(R.string.unauthorized))
                    } else {
                        onError(context.getString(R.string.error_serv_no_respond))
                    }
                }
            }
        }
    }

    /**
     * Goes to the fallback screen when the repository is missing or the token is blank or null. It
     * does the same on an exception, a non-success reply, or a reply without a jwt. On success the
     * new JWT is stored as both token and jwt, billing is registered and the app goes home.
     */
    fun refreshToken(context: Context, oldToken: String?) {
        // The fallback is login when Preferences records an existing account, and registration
        // otherwise.
        val screenToOpen = if(Preferences.hasAnAccount(context)) "login" else "registration"
        if (authRepository == null) {
            errorMessage = "Internal error"
            MainNav.navigate(screenToOpen)
            return
        }
        if (oldToken=="" || oldToken==null) {
            MainNav.navigate(screenToOpen)
            return
        }
        errorMessage = ""
        loading = true
        job = GlobalScope.launch(Dispatchers.IO) {
            val refreshTokenInputs = HashMap<String, Any>()
            refreshTokenInputs["jwt"] = oldToken
            val resp = try {
                authRepository.refreshToken(refreshTokenInputs)
            } catch (e: Exception) {
                Log.e(TAG, e.message?:"Exception")
                withContext(Dispatchers.Main) {
                    MainNav.navigate(screenToOpen)
                    onError("Reconnection failure")
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                if (resp.isSuccessful) {
                    // Here the token is read from the body's own jwt field, not from a data map as
                    // in login.
                    val token: String? = resp.body()?.jwt as String?
                    if (token != null) {
                        userIsAuthenticated = true
                        Preferences.setToken(context, token)
                        Preferences.setJwt(context, token)
                        registerBilling(context, this@LoginViewModel)
                        MainNav.navigate("home")
                        // A pending notification route is opened on a separate coroutine after a
                        // 500 ms delay, so it follows the home navigation issued above.
                        val notifNextScreen = Preferences.getNotificationNavigate(context)
                        if(notifNextScreen!=null){
                            GlobalScope.launch {
                                delay(500)
                                withContext(Dispatchers.Main){
                                    // When getNavigateTab is true, the route goes straight to
                                    // navController and the pending value is cleared. Otherwise an
                                    // invitation opens friendslist and leaves the pending value
                                    // stored, while any other route goes through MainNav and is
                                    // cleared.
                                    if(Preferences.getNavigateTab(context)) {
                                        MainNav.navController.navigate(notifNextScreen)
                                        Preferences.setNotificationNavigate(context, null)
                                    } else {
                                        if (notifNextScreen == "invitation")
                                            MainNav.navigate("friendslist")
                                        else {
                                            MainNav.navigate(notifNextScreen)
                                            Preferences.setNotificationNavigate(context, null)
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        MainNav.navigate(screenToOpen)
                    }
                    loading = false
                } else {
                    MainNav.navigate(screenToOpen)
                    Log.e(TAG, "Error in refreshToken (${resp.code()}): ${resp.message()} - ${resp.body().toString()}")
                    if (resp.code() == 400) {
                        onError(context.getString(R.string.error_login))
                    } else if (resp.code() == 401) {
                        onError(context.getString(R.string.unauthorized))
                    } else {
                        onError("Reconnection failure")
                    }
                }
            }
        }
    }

    /**
     * Both return null when the repository is null.
     */
    suspend fun checkUsername(username: String) = authRepository?.checkUsername(username)
    suspend fun checkEmail(email: String) = authRepository?.checkEmail(email)

    /**
     * Builds the registration fields from the shared NewUser values, formatting birthdates with
     * Utils.formatDateRegister. It adds birthdate_second only when the gender maps to an object
     * whose couple flag is true. A success reply is parsed into JWT, and success receives the
     * token and the user id as Int before the token is stored, the account is marked and billing
     * is registered. A null response, null data or a non-success code calls error on the main
     * dispatcher, while an exception calls it on the IO dispatcher.
     */
    fun createUser(context: Context, success: (String, Int) -> Unit, error: () -> Unit) {
        creatEnable = false
        val createUserInputs = HashMap<String, Any>()
        createUserInputs["username"] = NewUser.username
        createUserInputs["password"] = NewUser.password
        createUserInputs["email"] = NewUser.email
        createUserInputs["birthdate"] = Utils.formatDateRegister(NewUser.birthdate)
        createUserInputs["gender"] = NewUser.gender
        val genderObj = Utils.getGender(NewUser.gender)
        if(genderObj?.couple==true){
            createUserInputs["birthdate_second"] = Utils.formatDateRegister(NewUser.birthdate_second)
        }
        createUserInputs["spoken_languages"] = NewUser.spoken_languages
        GlobalScope.launch(Dispatchers.IO) {
            creatEnable = true
            try {
                val resp = authRepository?.createUser(createUserInputs)
                withContext(Dispatchers.Main) {
                    if (resp != null) {
                        if (resp.isSuccessful) {
                            val data = resp.body()?.data
                            if (data==null) {
                                Log.e(TAG, "Error in createUser: data is null")
                                error()
                                return@withContext
                            }
                            // The body's data is a JSON object holding a further data object, and
                            // that inner object is what gets parsed into JWT.
                            val resultJson = data.getAsJsonObject("data")
                            val gson = Gson()
                            val jwtType = object : TypeToken<JWT?>() {}.type
                            val jwt = gson.fromJson<JWT>(resultJson, jwtType)
                            success(jwt.jwt, jwt.userId.toInt())
                            Preferences.setToken(context, jwt.jwt)
                            Preferences.setAccount(context)
                            registerBilling(context, this@LoginViewModel)
                        } else {
                            Log.e(TAG, "Error in createUser (${resp.code()}): ${resp.message()} - ${resp.body().toString()}")
                            error()
                        }
                    } else {
                        Log.e(TAG, "Error in createUser: response est null")
                        error()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message?:"Exception")
                error()
            }
        }
    }

    /**
     * Appends to any list already held, leaving out products it already holds. The first call
     * adopts the given list. Its JVM name differs from the property's setter, whose signature it
     * would otherwise share.
     */
    @JvmName("mergeProductDetailsList")
    fun setProductDetailsList(productDetails: List<ProductDetails>) {
        // Example: holding products A and B, merging B and C yields A, B, C; with nothing held
        // yet, the incoming list is kept as given. Duplicates within one incoming list are kept,
        // because the filter runs against the list as it was before addAll.
        productDetailsList = productDetailsList?.toMutableList()?.apply {
            addAll(productDetails.filter { p -> none { it.productId == p.productId } })
        }?: productDetails
    }

    /** Receives each product-details list billing answers (subscriptions, then in-app). */
    fun registerBillingReady(productDetails: List<ProductDetails>) = setProductDetailsList(productDetails)

    fun subscribe(context: Context) {

    }

    /**
     * Sets the message and stops the loading indicator; login and refreshToken call it on the main
     * dispatcher.
     */
    private fun onError(error: String) {
        errorMessage = error
        loading = false
    }

    /**
     * Cancels only the coroutine held in job; other launched work keeps running after the view
     * model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    /**
     * First reset step: a success reply stores the email in emailForgot for the next two steps. As
     * in the other password calls, error runs on Dispatchers.Main for a null or non-success
     * response but on the IO dispatcher when the request throws.
     */
    fun sendEmailForCode(email: String, success: () -> Unit, error: () -> Unit) {
        val createInput = HashMap<String, Any>()
        createInput["email"] = email
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val resp = authRepository?.forgotPassword(createInput)
                withContext(Dispatchers.Main) {
                    if (resp != null) {
                        android.util.Log.d(TAG, resp.toString())
                        if (resp.isSuccessful) {
                            emailForgot = email
                            success()
                        } else {
                            Log.e(TAG, "Error in sendEmailForCode: ${resp.message()} ")
                            error()
                        }
                    } else {
                        Log.e(TAG, "Error in sendEmailForCode: response est null")
                        error()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message?:"Exception")
                error()
            }
        }
    }

    /**
     * Second reset step: sends the stored emailForgot together with the code, and keeps the code
     * in codeForgot only after the server accepts it.
     */
    fun sendEmailAndCode(code: String, success: () -> Unit, error: () -> Unit) {
        val createInput = HashMap<String, Any>()
        createInput["email"] = emailForgot
        createInput["code"] = code

        GlobalScope.launch(Dispatchers.IO) {
            try {
                val resp = authRepository?.checkCode(createInput)
                withContext(Dispatchers.Main) {
                    if (resp != null) {
                        android.util.Log.d(TAG, resp.toString())
                        if (resp.isSuccessful) {
                            codeForgot = code
                            success()
                        } else {
                            Log.e(TAG, "Error in sendEmailAndCode: ${resp.message()} ")
                            error()
                        }
                    } else {
                        Log.e(TAG, "Error in sendEmailAndCode: response est null")
                        error()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message?:"Exception")
                error()
            }
        }
    }

    /**
     * Changes the signed-in user's password from the old and new values and reads no reset state.
     * Only the key names are logged, not the passwords.
     */
    fun changePwdFromSetting(oldPassword: String, newPassword: String, success: () -> Unit, error: () -> Unit) {
        val createInput = HashMap<String, Any>()
        createInput["old_password"] = oldPassword
        createInput["new_password"] = newPassword
        android.util.Log.d(TAG, createInput.keys.toString())

        GlobalScope.launch(Dispatchers.IO) {
            try {
                val resp = authRepository?.changePwdFromSetting(createInput)
                withContext(Dispatchers.Main) {
                    if (resp != null) {
                        android.util.Log.d(TAG, resp.toString())
                        if (resp.isSuccessful) {
                            success()
                        } else {
                            Log.e(TAG, "Error in changePwdFromSetting: ${resp.message()} ")
                            error()
                        }
                    } else {
                        Log.e(TAG, "Error in changePwdFromSetting: response est null")
                        error()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message?:"Exception")
                error()
            }
        }
    }

    /**
     * Final reset step: sends emailForgot, codeForgot and the new password together, so both
     * earlier steps must have succeeded. Neither stored value is cleared afterwards.
     */
    fun sendEmailCodeNewPwd(password: String, success: () -> Unit, error: () -> Unit) {
        val createInput = HashMap<String, Any>()
        createInput["email"] = emailForgot
        createInput["code"] = codeForgot
        createInput["password"] = password
        android.util.Log.d(TAG, createInput.keys.toString())

        GlobalScope.launch(Dispatchers.IO) {
            try {
                val resp = authRepository?.changePwd(createInput)
                withContext(Dispatchers.Main) {
                    if (resp != null) {
                        android.util.Log.d(TAG, resp.toString())
                        if (resp.isSuccessful) {
                            success()
                        } else {
                            Log.e(TAG, "Error in sendEmailCodeNewPwd: ${resp.message()} ")
                            error()
                        }
                    } else {
                        Log.e(TAG, "Error in sendEmailCodeNewPwd: response est null")
                        error()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message?:"Exception")
                error()
            }
        }
    }
}
