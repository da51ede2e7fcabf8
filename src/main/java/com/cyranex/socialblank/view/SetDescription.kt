/*
 * Writes each string it receives into the PlaceViewModel's description field, unchanged.
 */
package com.cyranex.socialblank.view

import com.cyranex.socialblank.viewmodel.PlaceViewModel

internal class SetDescription(private val pvm: PlaceViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        pvm.description = value
    }

}
