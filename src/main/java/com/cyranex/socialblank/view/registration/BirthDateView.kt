/*
 * Shows the birth-date step of registration. It seeds a picker from the date stored in NewUser,
 * reading the second partner's date when screen is 2 and the first partner's otherwise, or a
 * default date if none is stored. BirthDatePicker edits that remembered state through
 * BirthDatePickerChange. The next button writes the chosen date back into NewUser. For a couple's
 * first partner it then opens this screen again as reg_birthdate/2; in every other case it moves
 * on to reg_lang. A back arrow calls MainNav.goBack at most once.
 */
package com.cyranex.socialblank.view.registration

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.PickerDate
import com.cyranex.socialblank.model.NewUser
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.viewmodel.LoginViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BirthDateView(model : LoginViewModel?, screen : Int?) {

    val mycalendar: Calendar = Calendar.getInstance()
    // Only the value 2 selects the second partner; null or any other number means the first.
    val isSecond = screen != null && screen == 2
    val birthdate = if (isSecond) NewUser.birthdate_second else NewUser.birthdate

    val context = LocalContext.current
    // Passed through unchanged to BirthDatePicker.
    val min_age_default = Preferences.getMinAge(context)


    val mYear :Int
    val mMonth :Int
    val mDay :Int


    if (birthdate.isNotEmpty()) {
        // The stored string must match dd/MM/yyyy, or parse throws. Calendar months are
        // zero-based, so "05/03/1990" yields day 5, month 2, year 1990.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE)
        val mDate = sdf.parse(birthdate) as Date
        mycalendar.time = mDate
        mDay = mycalendar[Calendar.DAY_OF_MONTH]
        mMonth = mycalendar[Calendar.MONTH]
        mYear = mycalendar[Calendar.YEAR]
    } else {
        // No stored date yet: start the picker on January 1st, 25 years ago
        mYear = mycalendar[Calendar.YEAR] - 25
        mMonth = 0
        mDay = 1
    }

    // remember has no keys, so this initial value is computed only on first composition. Later
    // changes to NewUser do not reset the picker while the screen stays composed.
    val pickerValue = remember { mutableStateOf(PickerDate(mDay, mMonth, mYear)) }

    Box(
        contentAlignment = Alignment.TopStart
    ) {

        Image(
            painter = painterResource(id = R.drawable.pic_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        LazyColumn(
        ) {
            item {
                // The picker gets the current value plus a callback that replaces the whole
                // PickerDate in pickerValue.
                BirthDatePicker(pickerValue.value, min_age_default, isSecond, BirthDatePickerChange(pickerValue))
            }
        }


        LButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp),
            text = stringResource(id = R.string.bnt_next),
            onClick = {
                if (model != null) {

                    mycalendar[Calendar.DAY_OF_MONTH] = pickerValue.value.day
                    mycalendar[Calendar.MONTH] = pickerValue.value.month
                    mycalendar[Calendar.YEAR] = pickerValue.value.year

                        // A couple on screen 1 stores the first date and returns here as screen 2.
                        // A couple on screen 2 stores birthdate_second. A non-couple stores
                        // birthdate, even on screen 2.
                        if (NewUser.isCouple && !isSecond) {
                            NewUser.birthdate = pickerValue.value.toString()
                            MainNav.navigate("reg_birthdate/2")
                        } else {
                            if (NewUser.isCouple && isSecond) {
                                NewUser.birthdate_second = pickerValue.value.toString()
                            } else {
                                NewUser.birthdate = pickerValue.value.toString()
                            }
                            MainNav.navigate("reg_lang")
                        }

                }
            }
        )


        // Guards against navigating back more than once on repeated taps
        val comeBack= remember { mutableStateOf(false) }

        Icon(
            painterResource(R.drawable.arrow_back), "",
            Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable {


                    // The flag is never reset, so later taps are ignored for as long as this
                    // composition lives.
                    if (!comeBack.value) {
                        comeBack.value = true
                        MainNav.goBack()
                    }
                },
            colorResource(R.color.colorPrimary))


    }

}



/**
 * The null model leaves the next button inert, and screen 1 shows the first partner's date.
 */
@ExperimentalFoundationApi
@Composable
fun BirthDateViewPreview() {

    BirthDateView(null,1)
}
