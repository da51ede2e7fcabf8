/*
 * Applies an HTTP response that has already arrived to a HomeViewModel, inside a coroutine body
 * with no suspension point. invoke builds a fresh copy through create and runs invokeSuspend once
 * with a successful Unit result. On a 2xx reply the parsed SearchPreferences are stored and
 * loading is cleared; on any other reply the HTTP message goes to onError.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyranex.socialblank.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.SearchPreferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
internal class GetPreferencesCoroutine(
    private val response: Response<ResponseDto<JsonObject>>,
    private val model : HomeViewModel,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * This is the only step state. Nothing in this class changes it from 0, so every run takes the
     * first branch.
     */
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        COROUTINE_SUSPENDED
        when(this.label){
            0 -> {
                result.throwOnFailure()
                if (this.response.isSuccessful()) {
                    val data = this.response.body()?.data
                    // Gson maps the JsonObject in the body's data field to SearchPreferences, and
                    // the anonymous TypeToken subclass supplies that target type.
                    this.model.preferences = Gson().fromJson(data,object : TypeToken<SearchPreferences>(){}.type)
                    this.model._loading.value = false
                }else{
                    // Loading is not touched on failure, so it keeps whatever value it had before.
                    this.model.onError("Error : "+this.response.message()+" ")
                }

                return Unit;
            }else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return GetPreferencesCoroutine(response,model,completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // create copies the constructor fields together with the new continuation, so each invoke
        // runs on its own instance and returns Unit synchronously.
        return (create(scope,continuation) as GetPreferencesCoroutine).invokeSuspend(Result.success(Unit))
    }

}
