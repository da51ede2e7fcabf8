/*
 * Provides a place-suggestion screen and a multi-line description field with a character limit.
 * PlaceSuggestion shows a full-screen list holding one item built from PlaceSuggestionItem with
 * the view model, context and close callback, and covers it with a grey overlay and spinner while
 * pvm.loadingSuggestion is true. TextAreaDescriptionPlace keeps local text, count and warning
 * state, but resets the text and count from its text parameter on each recomposition where they
 * differ. The caller therefore owns the value and should pass back what onTextChanged reports.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.viewmodel.PlaceViewModel

@Composable
fun PlaceSuggestion(pvm: PlaceViewModel, close : () -> Unit) {

    // The Android context is read here in the composable scope so the list item can be given it
    // directly.
    val context = LocalContext.current

    Box (modifier = Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            item {
                // The list holds this single item; with(...) { invoke() } calls the created
                // object's invoke inside the item's composable scope.
                with(PlaceSuggestionItem(pvm, context, close)) { invoke() }
            }
        }

        // Loading overlay
        if (pvm.loadingSuggestion)
            // Placed after the list in the same Box, so it is drawn on top and spans the whole
            // area while loading.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Gray.copy(alpha = 0.4f))
                    .pointerInput(Unit) {
                        // Swallows taps so the content behind the overlay cannot be used
                        detectTapGestures(onTap = {})
                    }
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(id = R.color.colorPrimary)
                )
            }
    }
}

@Composable
fun TextAreaDescriptionPlace (text : String = "", labelText: String = "", height: Dp = 225.dp,
                        onTextChanged : (String) -> Unit = {}, maxChars: Int = 5000, displayLimit : Boolean = true,
                         semanticContentDescription: String = "", imeAction: ImeAction = ImeAction.Done)
{
    // Remembered without keys, so text only seeds the first composition; later changes arrive
    // through the resync below.
    var value by remember { mutableStateOf(text) }
    var nbChar by remember { mutableStateOf(text.length) }
    // Turns true once the count reaches 85% of maxChars and then colours the progress bar red.
    var nearly by remember { mutableStateOf(false) }

    val focusManager = LocalFocusManager.current

    // If the parent does not update text from onTextChanged, the next recomposition reverts the
    // field to the parent's value. The nearly flag is not recomputed here.
    if (value != text) { value = text; nbChar = text.length }

    Column (modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        if (displayLimit) {
            Row (modifier = Modifier
                .padding(start = 20.dp)
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

                // Shows the count against the limit, for example "120 / 5000".
                Text(text = "$nbChar / $maxChars", color = colorResource(id = R.color.textColor))

                // The bar fills by the used fraction, for example 120 / 5000 = 0.024.
                LinearProgressIndicator(progress = nbChar.toFloat() / maxChars, modifier = Modifier
                        .padding(start = 10.dp, end = 5.dp)
                        .weight(1f),
                color = if (nearly) Color.Red else colorResource(id = R.color.colorPrimary) )

                // A red close icon with an empty content description that clears the field when
                // tapped.
                Icon(painter = painterResource(id = R.drawable.close), contentDescription = "", modifier = Modifier
                    .padding(5.dp)
                    .size(ButtonDefaults.IconSize)
                    .clickable {
                        // All three pieces of local state are reset together, and the parent is
                        // told about the empty text so the resync keeps it empty.
                        value = ""
                        nbChar = 0
                        nearly = false
                        onTextChanged("")
                    }, tint = Color.Red)
            }
        }

        // An edit that would exceed maxChars is dropped as a whole, including an overflowing
        // paste. The field keeps its previous text and the parent is not notified.
        OutlinedTextField(value = value, onValueChange = { it ->
            if (it.length <= maxChars) {
                nbChar = it.length
                value = it

                // The product is a Double, so with maxChars 5000 the warning starts at 4250
                // characters, and with maxChars 100 it starts at 85.
                nearly = nbChar >= maxChars * 0.85
                // Only accepted edits reach the parent, after local state is updated.
                onTextChanged(it)
            }
        }, modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(id = R.color.otherButtonColor))
            .semantics { contentDescription = semanticContentDescription }
            .verticalScroll(rememberScrollState()),
            placeholder = { Text(labelText, color = colorResource(id = R.color.subtextColor), fontSize = 16.sp) },
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences, autoCorrectEnabled = true,
                keyboardType = KeyboardType.Text, imeAction = imeAction),
            keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus() },
                onNext = { focusManager.moveFocus(FocusDirection.Next) },
            ),
            singleLine = false,
            shape = RoundedCornerShape(20.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(textColor = colorResource(id = R.color.textColor),
                cursorColor = colorResource(id = R.color.textColor), focusedBorderColor = Color.Transparent)
        )
    }
}
