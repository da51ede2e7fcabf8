/*
 * Checks the reply to a push-token request and reports a failure through HomeViewModel.onError. A
 * successful reply changes nothing in the model. invoke builds a copy through create and runs
 * invokeSuspend once with a successful Unit result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
internal class PushTokenCoroutine(
    private val response: Response<ResponseDto<Void>>,
    private val model : HomeViewModel,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        COROUTINE_SUSPENDED
        when(this.label){
            0 -> {
                result.throwOnFailure()
                // Only non-2xx replies are acted on, and the Void-typed body is never read. No
                // loading or status field is touched in either case.
                if (!this.response.isSuccessful()) {
                    this.model.onError("Error : "+this.response.message()+" ")
                }
                return Unit;
            }else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PushTokenCoroutine(response,model,completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope,continuation) as PushTokenCoroutine).invokeSuspend(Result.success(Unit))
    }

}
