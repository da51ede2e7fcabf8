package com.cyranex.socialblank.view.ChatEventGroup

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

internal class SendPicAction(
    private val cegvm: ChatEventGroupViewModel,
    private val context: Context,
    private val imageUri: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() {
        // waitPicStore lets only one upload start at a time; it is set when the upload starts, and
        // the success and failure actions set it back to false.
        if (!cegvm.waitPicStore) {
            imageUri.value?.let { uri ->
                val inputStream = context.contentResolver.openInputStream(uri)
                // The upload needs both the open item's id and its type; if either is null,
                // nothing is stored.
                cegvm._idItemOpen?.let { item ->
                    cegvm._typeItemOpen?.let { type ->
                        cegvm.waitPicStore = true
                        cegvm.addFileToStorage(
                            item,
                            type,
                            "img",
                            imageUri.value!!,
                            inputStream!!,
                            ResetPicStoreAction(cegvm, imageUri),
                            PicStoreFailureAction(cegvm, context, imageUri),
                            context
                        )
                    }
                }
            }
        }
    }
}
