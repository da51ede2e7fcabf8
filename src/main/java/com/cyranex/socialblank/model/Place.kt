/*
 * Holds a place id string; toString prints it followed by a slash.
 */
package com.cyranex.socialblank.model

class Place(
    var id : String
){
    override fun toString(): String {
        return "$id / ";
    }
}
