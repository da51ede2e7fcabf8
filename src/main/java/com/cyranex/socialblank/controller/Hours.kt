/*
 * Sealed type exposing hours and minutes; its implementations must share this package and module.
 */
package com.cyranex.socialblank.controller

sealed interface Hours {
    val hours: Int
    val minutes: Int
}
