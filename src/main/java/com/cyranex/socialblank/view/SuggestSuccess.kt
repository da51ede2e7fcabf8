/*
 * Serves as the suggestion's success callback: shows a long toast from a fixed resource, then
 * calls the given close function.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

internal class SuggestSuccess(private val context: Context, private val close: () -> Unit) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, R.string.certified_button, Toast.LENGTH_LONG).show()
        close()
    }

}
