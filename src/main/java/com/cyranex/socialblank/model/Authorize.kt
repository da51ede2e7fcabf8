/*
 * Bundles username, password and lang; as a data class, it compares by value.
 */
package com.cyranex.socialblank.model

data class Authorize(
    var username:String,
    var password:String,
    var lang:String
) {
    companion object
}
