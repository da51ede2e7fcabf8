/*
 * Writes each string it receives into the PlaceViewModel's address field.
 */
package com.cyranex.socialblank.view

import com.cyranex.socialblank.viewmodel.PlaceViewModel

internal class SetAddress(private val pvm: PlaceViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        pvm.address = value
    }

}
