/*
 * Writes each string it receives into the PlaceViewModel's country field.
 */
package com.cyranex.socialblank.view

import com.cyranex.socialblank.viewmodel.PlaceViewModel

internal class SetCountry(private val pvm: PlaceViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        pvm.country = value
    }

}
