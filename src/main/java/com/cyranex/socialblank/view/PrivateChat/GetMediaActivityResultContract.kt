/*
 * Lets the picker offer several MIME types at once.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Content picker for one or more MIME types given as one string separated by spaces, for example
 * images and videos together. The result is the picked Uri, or null when nothing was picked.
 */
class GetMediaActivityResultContract : ActivityResultContracts.GetContent() {
    override fun createIntent(context: Context, input: String): Intent =
        super.createIntent(context, "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, input.split(" ").toTypedArray())
}
