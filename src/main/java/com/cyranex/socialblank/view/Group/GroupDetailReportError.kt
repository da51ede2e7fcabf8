/*
 * Shows the fixed text "Error" as a long Toast whenever this no-argument callback is invoked.
 */
package com.cyranex.socialblank.view.Group

import android.content.Context
import android.widget.Toast

class GroupDetailReportError(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "Error", Toast.LENGTH_LONG).show()
    }
}
