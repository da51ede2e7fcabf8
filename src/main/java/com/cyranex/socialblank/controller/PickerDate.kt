/*
 * Holds a picked date; toString zero-pads each part and adds one to the month, so month 0 prints
 * as 01.
 */
package com.cyranex.socialblank.controller

/** A date picked on screen; month is zero-based as in Calendar.MONTH. toString gives dd/MM/yyyy. */
data class PickerDate(val day: Int, val month: Int, val year: Int) {
    override fun toString(): String = "%02d/%02d/%04d".format(day, month + 1, year)
}
