/*
 * Generic wrapper holding a single jwt value of type T.
 */
package com.cyranex.socialblank.model

data class ResponseRT<T>(
    val jwt: T,

)
