/*
 * Reacts to the response of a like request for one user. On success it asks HomeViewModel.getCount
 * for that user, passing on the caller's success and error callbacks, and then sets enableLike to
 * false. On failure it calls only the error callback, with no onError message. invoke runs the
 * body once on a copy made by create.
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
internal class LikeCoroutine(
    private val response: Response<ResponseDto<Void>>,
    private val model : HomeViewModel,
    private val userId: Int,
    private val success: (Int, Int) -> Unit,
    private val error: () -> Unit,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        COROUTINE_SUSPENDED
        when(this.label){
            0 -> {
                result.throwOnFailure()
                // Only the status code matters here; the body, typed as Void, is never read.
                if(this.response.isSuccessful){
                    this.model.getCount(userId,success,error)
                    this.model.enableLike = false
                }else{
                    this.error.invoke()
                }
                return Unit;
            }else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return LikeCoroutine(response,model,userId,success,error,completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope,continuation) as LikeCoroutine).invokeSuspend(Result.success(Unit))
    }

}
