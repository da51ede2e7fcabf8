/*
 * Merges one page of user-search results into HomeViewModel.usersSearch and sets the paging state
 * of the search. The first page is stored as it is; later pages are appended after the existing
 * elements in a new JsonArray. After merging, a missing or empty list means noData. Otherwise the
 * page counter advances, and the size of the page just received is compared with limiteSearchUser
 * to choose between enable and loadedAll. invoke runs this once on a copy from create.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.utils.Constants
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
internal class NewSearchUserCoroutine(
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
                    // A null usersSearch marks the first page. A new query therefore needs it set
                    // to null first, or its results are appended to the old ones.
                    if(this.model.usersSearch == null){
                        this.model.usersSearch = this.response.body()?.data?:null
                    }else{
                        // Append the new page after the results already loaded
                        this.response.body()?.data?.let {
                            // A new array is built and assigned instead of adding to the old one
                            // in place: old elements first, then the new page. If the new page's
                            // data is null, usersSearch keeps its old contents.
                            val arr = JsonArray()
                            this.model.usersSearch?.let {
                                for(element in it){
                                    arr.add(element)
                                }
                            }
                            for(element in it){
                                arr.add(element)
                            }
                            this.model.usersSearch= arr
                        }
                    }

                    // Returning early here keeps pageSearchUsers from advancing when nothing has
                    // been loaded.
                    if(this.model.usersSearch == null){
                        this.model.stautsSearchUser = Constants.StateLoadSearch.noData
                        return Unit
                    }
                    // A non-null but empty array is treated the same as null.
                    if(this.model.usersSearch?.size() == 0){
                        this.model.stautsSearchUser = Constants.StateLoadSearch.noData
                        return Unit
                    }
                    this.model.pageSearchUsers++
                    val dataSize = this.response.body()?.data?.size()
                    val limite = this.model.limiteSearchUser

                    // dataSize is the size of this page only, not of the merged list. For example,
                    // with a limit of 20, a page of 20 gives enable and a page of 7 gives
                    // loadedAll.
                    if(dataSize == limite){
                        this.model.stautsSearchUser = Constants.StateLoadSearch.enable
                    }else{
                        this.model.stautsSearchUser = Constants.StateLoadSearch.loadedAll
                    }

                }else{
                    // On an error reply, usersSearch and pageSearchUsers are left unchanged.
                    this.model.stautsSearchUser = Constants.StateLoadSearch.error
                    this.model.onError("Error : "+this.response.message()+" ")
                }
                return Unit;
            }else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return NewSearchUserCoroutine(response,model,completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope,continuation) as NewSearchUserCoroutine).invokeSuspend(Result.success(Unit))
    }

}
