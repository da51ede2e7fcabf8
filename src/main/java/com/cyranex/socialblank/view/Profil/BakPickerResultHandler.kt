/*
 * Success callback that builds a Picture from the given id and URL at the fixed order. It appends
 * the picture to the shared photos list, then sets nbItems to the new list size.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.Picture

class BakPickerResultHandler(
    private val order: Int,
    private val photos: MutableState<MutableList<Picture?>?>,
    private val nbItems: MutableState<Int>
) : (Int, String) -> Unit {
    override fun invoke(id: Int, url: String) {
        val newPic: Picture? = Picture(
            id,
            order, url)
        addPicBakGetPhotos(photos)?.add(newPic)
        addPicBakSetNbItems(nbItems, addPicBakGetPhotos(photos)?.size!!)
    }
}
