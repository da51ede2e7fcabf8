/*
 * Click action that asks the view model to delete one picture, using the Bak success and error
 * callbacks that go through the addPicBak helpers. The view model's waiterDeletePic flag is set
 * just before the request, and both callbacks clear it.
 */
package com.cyranex.socialblank.view.Profil

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.Picture
import com.cyranex.socialblank.viewmodel.ProfilViewModel

//TODO:A voir
class DeletePictureActionBak(
    private val pvm: ProfilViewModel,
    private val picture: Picture?,
    private val index: Int,
    private val photos: MutableState<MutableList<Picture?>?>,
    private val nbItems: MutableState<Int>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Does nothing while a delete is pending or when the picture or its id is null, so
        // repeated taps send only one request.
        if(pvm.waiterDeletePic == false) {
            picture?.id?.let {
                pvm.waiterDeletePic = true
                pvm.deletePicture(
                    picture.id,
                    false,
                    DeletePictureSuccessBak(index, pvm, photos, nbItems),
                    DeletePictureErrorBak(context, pvm)
                )
            }
        }
    }
}
