/*
 * Handles the response to a request for the signed-in user, as a one-step coroutine body that
 * invoke runs on a copy made by create. On success it stores the user in HomeViewModel.me, sets
 * the load status, clears loading and saves the user through Preferences. On any non-2xx reply it
 * sets the token to null, navigates to the login route, sets the error status and reports the
 * message, whatever caused the failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyranex.socialblank.viewmodel

import android.content.Context
import android.util.Log
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Preferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
internal class GetSelfCoroutine(
    private val response: Response<ResponseDto<User>>,
    private val model: HomeViewModel,
    private val appContext: Context,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private var label = 0



    override fun invokeSuspend(result: Result<Any?>): Any? {
        COROUTINE_SUSPENDED
        when(this.label){
            0 -> {
                result.throwOnFailure()
                Log.d("FILTER","response: "+this.response)
                if (this.response.isSuccessful()) {
                    this.model.me = this.response.body()?.data?:null
                    // For example, a 200 reply whose data is null gives noData, and a 200 reply
                    // carrying a user gives loadedAll.
                    this.model._status.value = if (this.model.me == null) Constants.StateLoadData.noData else Constants.StateLoadData.loadedAll
                    this.model._loading.value = false
                    // The user is saved only when me is non-null, so a null result leaves the
                    // stored user unchanged.
                    this.model.me?.let {
                        Preferences.setCurrentUser(appContext,it)
                    }
                }else{
                    // The order of steps is: token set to null, navigation to "login", status set
                    // to error, then onError. Loading is left unchanged on this path.
                    Preferences.setToken(this.appContext,null)
                    Log.d("FILTER","going login")
                    MainNav.navigate.invoke("login")
                    this.model._status.value = Constants.StateLoadData.error
                    this.model.onError("Error: "+this.response.message()+" ")
                }
                return Unit;
            }else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return GetSelfCoroutine(response,model,appContext,completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope,continuation) as GetSelfCoroutine).invokeSuspend(Result.success(Unit))
    }

}
