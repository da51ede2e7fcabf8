/*
 * Item-key function that reads items at the index (throwing if out of range), then always yields
 * null.
 */
package com.cyranex.socialblank.view.Profil

class ProfilLangItemsIndexed2 (private  val items: Array<Any>) : (kotlin.Int) -> Any?  {

    override operator fun invoke(p1: Int): Any? = items[p1].let { null }

}
