/*
 * Adapts a MutableState into a callback that stores each date the picker reports, so its readers
 * recompose.
 */
package com.cyranex.socialblank.view.registration

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.controller.PickerDate

internal class BirthDatePickerChange(private val pickerValue: MutableState<PickerDate>) :
    (PickerDate) -> Unit {
    override fun invoke(it: PickerDate) {
        pickerValue.value = it
    }
}
