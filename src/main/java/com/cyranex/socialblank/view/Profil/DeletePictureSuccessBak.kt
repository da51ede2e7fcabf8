/*
 * Success callback for a Bak delete: removes the entry at the stored index through the addPicBak
 * helpers, sets nbItems to the new list size and clears waiterDeletePic.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.Picture
import com.cyranex.socialblank.viewmodel.ProfilViewModel

class DeletePictureSuccessBak(
    private val index: Int,
    private val pvm: ProfilViewModel,
    private val photos: MutableState<MutableList<Picture?>?>,
    private val nbItems: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        addPicBakGetPhotos(photos)?.removeAt(index)
        addPicBakSetNbItems(nbItems, addPicBakGetPhotos(photos)?.size!!)
        pvm.waiterDeletePic = false
    }
}
