/*
 * Runs the suggest action on the PlaceViewModel, giving it success and failure handlers built from
 * this context and close function.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R
import com.cyranex.socialblank.viewmodel.PlaceViewModel

internal class SuggestClick(private val pvm: PlaceViewModel, private val context: Context, private val close: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Only an exactly empty name is rejected, so a name made of spaces still goes on to
        // suggestPlace.
        if (pvm.name == "") {
            Toast.makeText(context, R.string.empty_username, Toast.LENGTH_LONG).show()
        } else pvm.suggestPlace(SuggestSuccess(context, close), SuggestFailure(context))
    }
}
