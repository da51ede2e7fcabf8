/*
 * Writes each string it receives into the PlaceViewModel's city field.
 */
package com.cyranex.socialblank.view

import com.cyranex.socialblank.viewmodel.PlaceViewModel

internal class SetCity(private val pvm: PlaceViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        pvm.city = value
    }

}
