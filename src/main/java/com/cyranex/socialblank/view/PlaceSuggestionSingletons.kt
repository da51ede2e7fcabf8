/*
 * Defines seven label slots for place fields, each a no-argument composable that shows one
 * localized string in the text color resource. The string is resolved inside the lambda during
 * composition, so a configuration change such as a new locale updates the label when it
 * recomposes.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R

/**
 * Unlike the icon slots, these labels have no receiver, so they fit any parameter typed as a plain
 * composable lambda.
 */
val placeNameLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.place_name),
        color = colorResource(R.color.textColor))
}

val addressPlaceLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.address_place),
        color = colorResource(R.color.textColor))
}

val zipCodePlaceLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.zip_code_place),
        color = colorResource(R.color.textColor))
}

val cityPlaceLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.city_place),
        color = colorResource(R.color.textColor))
}

val countryPlaceLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.country_place),
        color = colorResource(R.color.textColor))
}

val phonePlaceLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.phone_place),
        color = colorResource(R.color.textColor))
}

/**
 * To add a field label, write another lambda of this same shape with its own string resource.
 */
val emailPlaceLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.email_place),
        color = colorResource(R.color.textColor))
}
