/*
 * Photo picker success callback that turns the given id and URL into a Picture at the fixed order
 * and appends it to the shared photos list.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.Picture

class PhotoPickerResultHandler(
    private val order: Int,
    private val photos: MutableState<MutableList<Picture?>?>,
    private val nbItems: MutableState<Int>
) : (Int, String) -> Unit {
    override fun invoke(id: Int, url: String){
        val newPic: Picture? = Picture(
            id,
            order, url)
        addPicGetPhotos(photos)?.add(newPic)
        // Sets nbItems to the new list size, or to 5 when the list is null.
        addPicSetNbItems(nbItems, addPicGetPhotos(photos)?.size ?: 5)
    }
}
