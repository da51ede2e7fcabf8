/*
 * Renders a multi-line text input that caps its length and reports each accepted edit through a
 * callback, in two nearly identical composables plus a preview. Each keeps the shown text, a
 * character count and a near-limit flag in remembered state. On every recomposition, if the
 * caller's text differs from the local text, the caller's text replaces it. An optional header row
 * shows the count, a progress bar that turns red near the limit, and a clear icon. TextArea makes
 * its field vertically scrollable, and TextAreaRegister does not.
 */
package com.cyranex.socialblank.controller

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

/**
 * Accepted edits and clears go to onTextChanged. Typed text stays only if the caller passes it
 * back as text, because the check below resets the local value to text on any mismatch. The
 * imeAction argument picks which keyboard action can fire: Done clears focus and Next moves focus
 * onward.
 */
@Composable
fun TextArea(
    text: String = "",
    labelText: String = "",
    height : Dp = 225.dp,
    onTextChanged: (String) -> Unit = {},
    maxChars: Int = 5000,
    displayLimit: Boolean = true,
    semanticContentDescription: String = "",
    imeAction: ImeAction = ImeAction.Done
) {

    // Local copy of the text shown in the field; it starts as text and is replaced by accepted
    // edits, the clear icon or a differing text argument.
    var value by remember {
        mutableStateOf(text)
    }

    // Count shown in the header and used for the progress fraction; it is updated only by the sync
    // check below, by an accepted edit or by the clear icon.
    var nbChar by remember {
        mutableStateOf(0)
    }

    // Becomes true once the count reaches 85% of maxChars and switches the progress bar to red.
    var nearly by remember {
        mutableStateOf(false)
    }

    // Read during composition so the keyboard action lambdas can clear or move focus later,
    // outside composition.
    val manager = LocalFocusManager.current

    // Runs on every recomposition, so the caller's text wins over local edits and the count
    // follows it; for example, a parent that resets text to "" empties the field and sets the
    // count to 0.
    if (value != text) {
        value = text
        nbChar = text.length
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        // With displayLimit false, the counter, the bar and the clear icon are all hidden, but
        // onValueChange still enforces maxChars.
        if (displayLimit) {

            Row(modifier = Modifier
                .padding(start = 20.dp)
                .fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

                Text(
                    text = "${nbChar} / $maxChars max",
                    color = colorResource(id = R.color.textColor)
                )

                // Fraction of the limit used; for example, 2500 of 5000 characters gives 0.5. The
                // weight(1f) modifier lets the bar take whatever row width is left between the
                // label and the icon.
                LinearProgressIndicator(
                    progress = nbChar.toFloat() / maxChars.toFloat(),
                    modifier = Modifier
                        .padding(start = 10.dp, end = 5.dp)
                        .weight(1f),
                    color = if (nearly) Color.Red else colorResource(R.color.colorPrimary))

                Icon(
                    painter = painterResource(id = R.drawable.close),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(5.dp)
                        .size(ButtonDefaults.IconSize)
                        .clickable {
                            // Resets all three pieces of state together so the field, counter and
                            // bar colour agree, then tells the caller that the text is now empty.
                            value = ""
                            nbChar = 0
                            nearly = false
                            onTextChanged("")
                        },
                    tint = Color.Red
                )

            }

        }
        // An edit longer than maxChars is dropped whole rather than truncated, so a paste that
        // would overflow leaves the previous text unchanged.
        OutlinedTextField(
            value = value,
            onValueChange = { newText: String ->
                if (newText.length <= maxChars) {
                    nbChar = newText.length
                    value = newText
                    // The threshold is maxChars * 0.85 as a Double; with 5000 it is 4250.0, so
                    // 4249 characters keep the normal colour and 4250 turns the bar red.
                    nearly = nbChar >= (maxChars * 0.85)

                    // Called only for accepted edits, and only after local state has been updated.
                    onTextChanged(newText)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .semantics {
                    // Exposes the caller's description to accessibility services as the field's
                    // label.
                    contentDescription = semanticContentDescription
                }
                .verticalScroll(rememberScrollState())
            ,
            readOnly = false,
            textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
            label = { Text(text = "") },
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrectEnabled = true,
                keyboardType = KeyboardType.Text,
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    manager.clearFocus()
                },
                onNext = {
                    manager.moveFocus(FocusDirection.Next)
                }
            ),
            singleLine = false,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                backgroundColor = colorResource(id = R.color.background),
                focusedBorderColor = colorResource(id = R.color.textColor),
                unfocusedBorderColor = colorResource(id = R.color.textColor)
            )
        )

    }

}

/**
 * Keeps the same rules as TextArea: it syncs with text, warns at 85%, offers the clear icon and
 * uses the same keyboard actions. The only difference is that its field has no verticalScroll
 * modifier.
 */
@Composable
fun TextAreaRegister(
    text: String = "",
    labelText: String = "",
    height : Dp = 225.dp,
    onTextChanged: (String) -> Unit = {},
    maxChars: Int = 5000,
    displayLimit: Boolean = true,
    semanticContentDescription: String = "",
    imeAction: ImeAction = ImeAction.Done
) {

    var value by remember {
        mutableStateOf(text)
    }

    var nbChar by remember {
        mutableStateOf(0)
    }

    var nearly by remember {
        mutableStateOf(false)
    }

    val manager = LocalFocusManager.current

    // Here too the caller's text overrides the local value whenever they differ, so typed text
    // persists only if the caller feeds it back.
    if (value != text) {
        value = text
        nbChar = text.length
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        if (displayLimit) {

            Row(
                modifier = Modifier
                .padding(start = 20.dp)
                .fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

                Text(
                    text = "${nbChar} / $maxChars max",
                    color = colorResource(id = R.color.textColor)
                )

                LinearProgressIndicator(
                    progress = nbChar.toFloat() / maxChars.toFloat(),
                    modifier = Modifier
                        .padding(start = 10.dp, end = 5.dp)
                        .weight(1f),
                    color = if (nearly) Color.Red else colorResource(R.color.colorPrimary))

                Icon(
                    painter = painterResource(id = R.drawable.close),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(5.dp)
                        .size(ButtonDefaults.IconSize)
                        .clickable {
                            value = ""
                            nbChar = 0
                            nearly = false
                            onTextChanged("")
                        },
                    tint = Color.Red
                )

            }

        }
        // Over-limit edits are ignored here as well, even when displayLimit hides the counter.
        OutlinedTextField(
            value = value,
            onValueChange = { newText: String ->
                if (newText.length <= maxChars) {
                    nbChar = newText.length
                    value = newText
                    // Uses the same threshold; for example, with maxChars set to 1000 the bar
                    // turns red at 850 characters.
                    nearly = nbChar >= (maxChars * 0.85)

                    // The caller hears only about edits that passed the length check.
                    onTextChanged(newText)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .semantics {
                    contentDescription = semanticContentDescription
                }
            ,
            readOnly = false,
            textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
            label = { Text(text = "") },
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrectEnabled = true,
                keyboardType = KeyboardType.Text,
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    manager.clearFocus()
                },
                onNext = {
                    manager.moveFocus(FocusDirection.Next)
                }
            ),
            singleLine = false,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                backgroundColor = colorResource(id = R.color.background),
                focusedBorderColor = colorResource(id = R.color.textColor),
                unfocusedBorderColor = colorResource(id = R.color.textColor)
            )
        )

    }

}

@Preview
@Composable
fun TextAreaPreview() {

    // Renders TextArea with every default: empty text, a 5000-character limit, the counter row
    // shown and Done as the keyboard action.
    TextArea()

}
