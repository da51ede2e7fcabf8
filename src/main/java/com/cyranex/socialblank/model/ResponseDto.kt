/*
 * Generic response envelope: payload of type T plus optional code, message and meta.
 */
package com.cyranex.socialblank.model

data class ResponseDto<T>(
    val data: T,
    val response_code: Int?,
    val message: String?,
    val meta: Any?

)
