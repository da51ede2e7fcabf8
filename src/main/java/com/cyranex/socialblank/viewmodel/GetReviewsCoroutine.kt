/*
 * Writes the reviews from an HTTP response that has already arrived into a HomeViewModel, as a
 * one-step coroutine body. invoke copies the instance through create and calls invokeSuspend with
 * Result.success(Unit). On a 2xx reply the JSON array is parsed into an Array<Review> and loading
 * is cleared. Otherwise onError receives the response message and loading is left as it was.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyranex.socialblank.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.Review
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
internal class GetReviewsCoroutine(
    private val response: Response<ResponseDto<JsonArray>>,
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
                    val data = this.response.body()?.data
                    // ReviewTypeToken gives Gson the Array<Review> type, so each array element
                    // becomes a Review. The cast then gives the result that static type.
                    this.model.reviews = (Gson().fromJson(data,ReviewTypeToken().type)) as Array<Review>
                    this.model._loading.value = false
                }else{
                    this.model.onError("Error : "+this.response.message()+" ")
                }

                return Unit;
            }else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return GetReviewsCoroutine(response,model,completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope,continuation) as GetReviewsCoroutine).invokeSuspend(Result.success(Unit))
    }

}
