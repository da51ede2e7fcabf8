/*
 * Draws a date wheel as three side-by-side pickers (day, month and year) in a Row, in two
 * variants: one for past dates held back by a minimum number of years, one for coming dates
 * starting at the current year. Each variant sets a Calendar to day 1 of the shown month and year
 * to count that month's days. It keeps that count in remembered state as the day picker's upper
 * bound. Every pick is reported by passing a copy of the given PickerDate to onValueChange, so the
 * pickers only move once the caller feeds that new value back in.
 */
package com.cyranex.socialblank.controller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import com.cyranex.socialblank.R
import java.text.DateFormatSymbols
import java.util.Calendar
import kotlin.math.absoluteValue

@Composable
fun DatePicker(
    modifier: Modifier = Modifier,
    value: PickerDate,
    leadingZero: Boolean = true,
    onValueChange: (PickerDate) -> Unit,
    dividersColor: Color = MaterialTheme.colors.primary,
    textStyle: TextStyle = LocalTextStyle.current,
     minYears: Int = 0,
) {
    val calendar = Calendar.getInstance()

    // Last selectable year; for example, if the current year is 2024 and minYears is 18, the year
    // picker stops at 2006.
    val year = calendar.get(Calendar.YEAR) - minYears

    // Day 1 is set before month and year so a lenient Calendar cannot roll over; otherwise setting
    // February on the 31st would land in March and report March's day count.
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.MONTH, value.month)
    calendar.set(Calendar.YEAR, value.year)
    // Without a key, remember computes this only on first composition; after that, only the month
    // and year callbacks below update it.
    var nbDays by remember { mutableStateOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) }

    // Only the first twelve entries are kept, so a list index equals the Calendar.MONTH value,
    // from 0 for January to 11 for December.
    val monthNames = DateFormatSymbols().months.take(12)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {


        // With leadingZero, format pads single digits, so 7 shows as 07. onChange is re-created
        // whenever value changes, so copy always starts from the current date.
        NumberPicker(
            modifier = Modifier.weight(1f),
            value = value.day,
            range = 1..nbDays,
            textStyle = TextStyle(
                color = colorResource(id = R.color.textColor)
            ),
            format = remember(leadingZero) {
                {
                    ((if (leadingZero && it.absoluteValue < 10) "0" else "") + it)
                }
            },
            onChange = remember(onValueChange, value) {
                { day -> onValueChange(value.copy(day = day)) }
            },
            dividersColor = dividersColor
        )
        // The chosen name is mapped back to its index, the day count is recomputed on the shared
        // calendar, and the day is capped; for example, day 31 moving to April becomes 30.
        ListItemPicker(
            Modifier.weight(1f),
            value = monthNames[value.month],
            textStyle = TextStyle(
                color = colorResource(id = R.color.textColor)
            ),
            onChange = {
                val month = monthNames.indexOf(it)
                calendar.set(Calendar.MONTH, month)
                nbDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                onValueChange(value.copy(month = month, day = value.day.coerceAtMost(nbDays)))
            },
            dividersColor = dividersColor,
            list = monthNames
        )

        // Changing the year recomputes the day count, which changes February between 28 and 29
        // days in leap years.
        NumberPicker(
            modifier = Modifier.weight(1f),
            value = value.year,
            range = 1900..year,
            textStyle = TextStyle(
                color = colorResource(id = R.color.textColor)
            ),
            format = { a -> a.toString() },
            onChange = {
                calendar.set(Calendar.YEAR, it)
                nbDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                onValueChange(value.copy(year = it))
            },
            dividersColor = dividersColor
        )
    }


}


/**
 * Same layout and callbacks as DatePicker, but the year range runs forward from the current year
 * instead of back from it.
 */
@Composable
fun DatePickerEvent(
    modifier: Modifier = Modifier,
    value: PickerDate,
    leadingZero: Boolean = true,
    onValueChange: (PickerDate) -> Unit,
    dividersColor: Color = MaterialTheme.colors.primary,
    textStyle: TextStyle = LocalTextStyle.current,
    maxYears: Int = 0
) {
    val calendar = Calendar.getInstance()

    val currentYear = calendar.get(Calendar.YEAR)
    // Last selectable year; with the default maxYears of 0, the year picker offers only the
    // current year.
    val year = currentYear + maxYears

    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.MONTH, value.month)
    calendar.set(Calendar.YEAR, value.year)
    var nbDays by remember { mutableStateOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) }

    val monthNames = DateFormatSymbols().months.take(12)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        NumberPicker(
            modifier = Modifier.weight(1f),
            value = value.day,
            range = 1..nbDays,
            textStyle = TextStyle(
                color = colorResource(id = R.color.textColor)
            ),
            format = remember(leadingZero) {
                {
                    ((if (leadingZero && it.absoluteValue < 10) "0" else "") + it)
                }
            },
            onChange = remember(onValueChange, value) {
                { day -> onValueChange(value.copy(day = day)) }
            },
            dividersColor = dividersColor
        )
        ListItemPicker(
            Modifier.weight(1f),
            value = monthNames[value.month],
            textStyle = TextStyle(
                color = colorResource(id = R.color.textColor)
            ),
            onChange = {
                val month = monthNames.indexOf(it)
                calendar.set(Calendar.MONTH, month)
                nbDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                onValueChange(value.copy(month = month, day = value.day.coerceAtMost(nbDays)))
            },
            dividersColor = dividersColor,
            list = monthNames
        )

        // Starts at currentYear, so no past year can be picked; with maxYears 5 in 2024, the
        // choices run from 2024 to 2029.
        NumberPicker(
            modifier = Modifier.weight(1f),
            value = value.year,
            range = currentYear..year,
            textStyle = TextStyle(
                color = colorResource(id = R.color.textColor)
            ),
            format = { a -> a.toString() },
            onChange = {
                calendar.set(Calendar.YEAR, it)
                nbDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                onValueChange(value.copy(year = it))
            },
            dividersColor = dividersColor
        )
    }
}
