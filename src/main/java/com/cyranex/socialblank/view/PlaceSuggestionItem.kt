/*
 * Builds a place suggestion form that lives inside a lazy list item and submits what the user
 * typed. Each text field shows a property of the shared PlaceViewModel, and every edit assigns the
 * new string straight back to that property, so the model is the only store of the form's values.
 * The send button reads nothing from the fields itself: it calls the model's send with the Context
 * given at construction, then runs the close callback. The model must therefore hold every entered
 * value before send is called, and this composable ensures that by writing on each change.
 */
package com.cyranex.socialblank.view

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.viewmodel.PlaceViewModel

/**
 * Holds only the three values the form needs: the model that owns the field values, a Context that
 * is used only when send is pressed, and a close callback that runs after a send. Nothing here is
 * copied into local state, so two instances built on the same model edit the same values.
 */
class PlaceSuggestionItem(private val model: PlaceViewModel,
                          private val context: Context,
                          private val close: () -> Unit )
{
    /**
     * As an extension on LazyItemScope, this can only be called where a LazyItemScope is the
     * receiver, that is, inside a lazy list item. The body itself never uses any member of that
     * scope. It emits one Column holding a heading, the name field, a subheading, the description
     * area, five contact and address fields, and the send button, in that top-to-bottom order.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The column takes the full width minus 20dp on each side and puts 10dp between children.
        // Start alignment only affects the text fields; the headings fill the width and center
        // their own text.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start)
        {
            // The heading fills the column width, and that is what lets TextAlign.Center center it
            // over the whole form instead of within a text-sized box.
            Text(
                text = stringResource(id = R.string.place_suggestion),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.textColor),
                textAlign = TextAlign.Center,
                style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default)
            )
            // Each field here passes the whole new string to the model on every change, with no
            // trimming or checks. singleLine stops Enter from adding line breaks. The label text
            // is a literal, while the headings come from string resources.
            OutlinedTextField(
                value = model.name,
                onValueChange = { model.name = it },
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(10.dp),
                textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
                label = { Text(text = "Name") },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Text
                ),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = colorResource(id = R.color.textColor), unfocusedBorderColor = colorResource(id = R.color.textColor))
            )
            // This subheading uses the same centering as the title but at 16sp, so it reads as a
            // section label for the description area below.
            Text(
                text = stringResource(id = R.string.place_description),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.textColor),
                textAlign = TextAlign.Center,
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default)
            )
            // The description is edited through TextAreaDescriptionPlace rather than an
            // OutlinedTextField. It uses the same pattern: the current model value goes in, and
            // each change is written back.
            TextAreaDescriptionPlace(text = model.description, onTextChanged = { model.description = it })
            // The address field has the same keyboard, border and single-line settings as the name
            // field. Only the bound property and the label differ.
            OutlinedTextField(
                value = model.address,
                onValueChange = { model.address = it },
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(10.dp),
                textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
                label = { Text(text = "Address") },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Text
                ),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = colorResource(id = R.color.textColor),
                    unfocusedBorderColor = colorResource(id = R.color.textColor)
                )
            )
            // The zipcode uses KeyboardType.Text like the other fields, so letters and digits are
            // both accepted and stored as typed.
            OutlinedTextField(
                value = model.zipcode,
                onValueChange = { model.zipcode = it },
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(10.dp),
                textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
                label = { Text(text = "Zipcode") },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Text
                ),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = colorResource(id = R.color.textColor),
                    unfocusedBorderColor = colorResource(id = R.color.textColor)
                )
            )
            // City follows the shared pattern. Its value reaches the model unchanged and is only
            // read again when send is called.
            OutlinedTextField(
                value = model.city,
                onValueChange = { model.city = it },
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(10.dp),
                textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
                label = { Text(text = "City") },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Text
                ),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = colorResource(id = R.color.textColor),
                    unfocusedBorderColor = colorResource(id = R.color.textColor)
                )
            )
            // Country follows the shared pattern, writing each edit to the model's country
            // property.
            OutlinedTextField(
                value = model.country,
                onValueChange = { model.country = it },
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(10.dp),
                textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
                label = { Text(text = "Country") },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Text
                ),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = colorResource(id = R.color.textColor),
                    unfocusedBorderColor = colorResource(id = R.color.textColor)
                )
            )
            // Phone also uses the plain text keyboard, so any characters typed are stored in the
            // model as they are.
            OutlinedTextField(
                value = model.phone,
                onValueChange = { model.phone = it },
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(10.dp),
                textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
                label = { Text(text = "Phone") },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Text
                ),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = colorResource(id = R.color.textColor),
                    unfocusedBorderColor = colorResource(id = R.color.textColor)
                )
            )
            // Mail uses the same keyboard options as every other field here, including sentence
            // capitalization, and writes each edit to the model's mail property.
            OutlinedTextField(
                value = model.mail,
                onValueChange = { model.mail = it },
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(10.dp),
                textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
                label = { Text(text = "Mail") },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Text
                ),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = colorResource(id = R.color.textColor),
                    unfocusedBorderColor = colorResource(id = R.color.textColor)
                )
            )
            // send runs first, then close. If send throws, close is never reached and the form
            // stays open. When send returns normally, close runs at once, without waiting on
            // anything send may have started.
            LButton(text = stringResource(id = R.string.send), onClick = {
                model.send(context)
                close()
            })
        }
    }
}
