/*
 * Success callback for a delete: removes the entry at the stored index, updates nbItems to the new
 * size and clears waiterDeletePic.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.Picture
import com.cyranex.socialblank.viewmodel.ProfilViewModel

class DeletePictureSuccess(
    private val index: Int,
    private val pvm: ProfilViewModel,
    private val photos: MutableState<MutableList<Picture?>?>,
    private val nbItems: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        addPicGetPhotos(photos)?.removeAt(index)
        // When the photos list is null, nbItems falls back to 5.
        addPicSetNbItems(nbItems, addPicGetPhotos(photos)?.size ?: 5)
        pvm.waiterDeletePic = false
    }
}
