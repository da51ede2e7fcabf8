package com.cyranex.socialblank.view.Profil

class ProfilInterestContentType(private val items: Array<Any?>) : Function1<Int, Any?> {

    // items have no content type
    override fun invoke(p1: Int): Any? {
        // A p1 outside items throws ArrayIndexOutOfBoundsException before null is returned.
        items[p1]
        return null
    }

}
