/*
 * Click action that asks the view model to delete one picture, wiring in success and error
 * callbacks that update the shared list state. The view model's waiterDeletePic flag is set just
 * before the request, and both callbacks clear it.
 */
package com.cyranex.socialblank.view.Profil

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.Picture
import com.cyranex.socialblank.viewmodel.ProfilViewModel

//TODO:A voir
class DeletePictureAction(
    private val pvm: ProfilViewModel,
    private val picture: Picture?,
    private val index: Int,
    private val photos: MutableState<MutableList<Picture?>?>,
    private val nbItems: MutableState<Int>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Does nothing while a delete is still pending or when the picture or its id is null, so
        // repeated taps send only one request.
        if(pvm.waiterDeletePic == false) {
            picture?.id?.let {
                pvm.waiterDeletePic = true
                pvm.deletePicture(
                    picture.id,
                    false,
                    DeletePictureSuccess(index, pvm, photos, nbItems),
                    DeletePictureError(context, pvm)
                )
            }
        }
    }
}
