/*
 * Same index-to-key adapter: key receives the index and the item stored there.
 */
package com.cyranex.socialblank.view.Profil

class ProfilLangItemKey(private val key: (Int, Any?) -> Any,private val items: Array<Any?>): Function1<Int, Any> {

        override fun invoke(p1: Int): Any {
            return key.invoke(p1, items[p1])
        }

    }
