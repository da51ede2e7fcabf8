package com.cyranex.socialblank.model

/** A reference entry of the server (an interest, a gender): its id and the name of its string resource. */
data class Item(val id: Int, val value: String)
