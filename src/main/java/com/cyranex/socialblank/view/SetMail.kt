/*
 * Writes each string it receives into the PlaceViewModel's mail field.
 */
package com.cyranex.socialblank.view

import com.cyranex.socialblank.viewmodel.PlaceViewModel

internal class SetMail(private val pvm: PlaceViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        pvm.mail = value
    }

}
