/*
 * Refreshes HomeViewModel.me and its load status from a user response that has already arrived. It
 * runs as a one-step coroutine body that invoke executes on a fresh copy from create. It saves
 * nothing and navigates nowhere. Success sets me, the status and loading; failure sets the error
 * status and calls onError.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Constants
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
internal class GetSelfOnlyRefreshStatusMeCoroutine(
    private val response: Response<ResponseDto<User>>,
    private val model : HomeViewModel,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        COROUTINE_SUSPENDED
        when(this.label){
            0 -> {
                result.throwOnFailure()
                if (this.response.isSuccessful()) {
                    this.model.me = this.response.body()?.data
                    // A successful reply with no body or null data still counts as success. It
                    // yields noData rather than error.
                    this.model._status.value = if (this.model.me == null) Constants.StateLoadData.noData else Constants.StateLoadData.loadedAll
                    this.model._loading.value = false
                }else{
                    // On failure me keeps its previous value and loading is not changed; only the
                    // status and the error report change.
                    this.model._status.value = Constants.StateLoadData.error
                    this.model.onError("Error : "+this.response.message()+" ")
                }
                return Unit;
            }else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return GetSelfOnlyRefreshStatusMeCoroutine(response,model,completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope,continuation) as GetSelfOnlyRefreshStatusMeCoroutine).invokeSuspend(Result.success(Unit))
    }

}
