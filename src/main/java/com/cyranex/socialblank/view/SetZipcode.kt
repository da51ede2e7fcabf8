/*
 * Writes each string it receives into the PlaceViewModel's zipcode field.
 */
package com.cyranex.socialblank.view

import com.cyranex.socialblank.viewmodel.PlaceViewModel

internal class SetZipcode(private val pvm: PlaceViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        pvm.zipcode = value
    }

}
