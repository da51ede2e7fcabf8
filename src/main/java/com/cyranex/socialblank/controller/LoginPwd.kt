/*
 * Provides Compose input fields for a login or registration form: an email field, password fields
 * with a show/hide toggle, and a confirmation field that compares two passwords. Every field takes
 * its current text from the caller and sends edits back through onTextChanged. Only the
 * show-password flag, plus a mismatch flag for the confirmation field, is remembered locally.
 * Validation runs during composition: loginChecker drives the email error state, and
 * strengthChecker ranks passwords as STRONG, MEDIUM or WEAK using the patterns at the top. The
 * verdicts reach callers through onHasStrongPassword and onIsSamePwd, and keyboard actions either
 * move focus to the next field or clear it.
 */
package com.cyranex.socialblank.controller

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

private const val REGEX_LOGIN = """^[\w-\.]+@([\w-]+\.)+[\w-]{2,4}$"""

/**
 * Built only from lookaheads, so it matches an empty span at any position from which all
 * conditions hold: no whitespace ahead, at least one lowercase letter, one uppercase letter and
 * one digit, and at least 8 characters. "Abcdefg1" satisfies it.
 */
private const val REGEX_MEDIUM_PASSWORD = """(?!.*\s)(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.{8,})"""

/**
 * Adds one lookahead to the medium pattern, requiring a character that is not an ASCII letter or
 * digit. "Abcdefg1!" is STRONG, "Abcdefg1" only MEDIUM, and "abcdefg1" WEAK because it has no
 * uppercase letter.
 */
private const val REGEX_STRONG_PASSWORD = """(?!.*\s)(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[^A-Za-z0-9])(?=.{8,})"""

/**
 * Champ de saisie du login.
 * @param text le texte courant.
 * @param modifier le modifier jetpack compose.
 * @param semanticContentDescription le message sémantique pour le champ de saisie. Important pour l'accessibilité.
 * @param labelText le label du champ de saisie.
 * @param validateEmail si on doit ou non valider l'email saisie
 * @param onTextChanged action à exécuter lorsque le texte est modifié.
 * @param imeAction l'action attachée au keyboard.
 */
@Composable
fun LoginTextField(
    text: String,
    modifier: Modifier = Modifier,
    semanticContentDescription: String = "",
    labelText: String = "",
    validateEmail: Boolean = false,
    onTextChanged: (String) -> Unit,
    imeAction: ImeAction = ImeAction.Next
) {
    // Read from the composition so the keyboard actions below can move or clear focus within the
    // current screen.
    val focusManager = LocalFocusManager.current

    Column(modifier.fillMaxWidth()) {
        // Copies the defaults and overrides capitalization, autocorrect, keyboard type and the
        // caller's IME action; that action decides whether the keyboard triggers the Next or the
        // Done handler below.
        val imeOptions = KeyboardOptions.Default.copy(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Text,
            imeAction = imeAction
        )

        // Both handlers are supplied; the one matching imeAction fires, so Next advances to the
        // following focusable field and Done removes focus.
        val myActions = KeyboardActions(
            onDone =  { focusManager.clearFocus() },
            onNext =  { focusManager.moveFocus(FocusDirection.Next) }
        )

        // Clipping to the same 30 percent rounded shape as the outline keeps the background colour
        // inside the border. The error state needs validateEmail to be true and a non-empty text
        // that fails REGEX_LOGIN, because loginChecker accepts an empty string.
        OutlinedTextField(
            value = text,
            onValueChange = onTextChanged,
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(30))
                .background(colorResource(id = R.color.backTextField))
                .semantics {
                    contentDescription = semanticContentDescription
                },
            label = { Text(
                text = labelText,
                color = colorResource(id = R.color.subtextColor),
                fontSize = 16.sp
            )},
            isError = validateEmail && !loginChecker(text),
            keyboardOptions = imeOptions,
            keyboardActions = myActions,
            singleLine = true,
            shape = RoundedCornerShape(30),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(id = R.color.textColor),
                cursorColor = colorResource(id = R.color.textColor),
                focusedBorderColor = colorResource(id = R.color.colorPrimary),
                unfocusedBorderColor = Color.DarkGray,
            )
        )
    }
}

/**
 * Champ de saisie de mot de passe.
 * @param text le texte courant.
 * @param modifier le modifier jetpack compose.
 * @param semanticContentDescription le message sémantique pour le champ de saisie. Important pour l'accessibilité.
 * @param validateStrengthPassword si on doit ou non valider le mot de passe saisie
 * @param onHasStrongPassword action à exécuter pour indiquer si le mot de passe est assez fort ou pas.
 * @param onTextChanged action à exécuter lorsque le texte est modifié.
 * @param imeAction l'action attachée au keyboard.
 */
@Composable
fun PasswordTextField(
    text: String,
    modifier: Modifier = Modifier,
    semanticContentDescription: String = "",
    labelText: String = "",
    validateStrengthPassword: Boolean = false,
    hasError: Boolean = false,
    onHasStrongPassword: (Boolean) -> Unit = {},
    onTextChanged: (String) -> Unit,
    imeAction: ImeAction = ImeAction.Next
) {
    val focusManager = LocalFocusManager.current
    // Survives recomposition but is local to this field, so each password field starts masked and
    // toggles its visibility on its own.
    val showPassword = remember { mutableStateOf(false) }
    Column(modifier = modifier.fillMaxWidth()) {
        // Password keyboard with autocorrect off; unlike the login field no capitalization is set,
        // so the default applies.
        val imeOptions = KeyboardOptions.Default.copy(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Password,
            imeAction = imeAction
        )

        val myActions = KeyboardActions(
            onDone =  { focusManager.clearFocus() },
            onNext =  { focusManager.moveFocus(FocusDirection.Next) }
        )

        // Unlike LoginTextField, the error state comes only from the caller through hasError;
        // strength is reported separately below the field.
        OutlinedTextField(
            value = text,
            onValueChange = onTextChanged,
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(30))
                .background(colorResource(id = R.color.backTextField))
                .semantics { contentDescription = semanticContentDescription },
            label = {
                Text(
                    text = labelText,
                    color = colorResource(id = R.color.subtextColor),
                    fontSize = 16.sp,
                )
            },
            trailingIcon = {
                val image = if (showPassword.value)
                    painterResource(id = R.drawable.visibility)
                else
                    painterResource(id = R.drawable.visibility_off)

                val tint = if (showPassword.value)
                    colorResource(id = R.color.textColor)
                else
                    colorResource(id = R.color.subtextColor)

                IconButton(
                    onClick = { showPassword.value = !showPassword.value },
                    modifier = Modifier.padding(end = 5.dp),
                ) {
                    // The button flips showPassword, which switches both this icon and the visual
                    // transformation between masked and plain text; the tint is the main text
                    // colour when shown and the subdued colour when hidden.
                    Icon(painter = image, contentDescription = null, tint = tint)
                }
            },
            isError = hasError,
            visualTransformation =
            if (showPassword.value) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = imeOptions,
            keyboardActions = myActions,
            singleLine = true,
            shape = RoundedCornerShape(30),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(id = R.color.textColor),
                cursorColor = colorResource(id = R.color.textColor),
                focusedBorderColor = colorResource(id = R.color.colorPrimary),
                unfocusedBorderColor = Color.DarkGray,
            )
        )

        // Emitted whether or not a strength line follows, so the field always has 8dp of space
        // below it.
        Spacer(modifier = Modifier.height(8.dp))

        // Skipped for empty text, so onHasStrongPassword is not called and no strength line is
        // shown until something is typed.
        if (validateStrengthPassword && text != "") {
            // Becomes false only for WEAK, and chooses the colour of the verdict appended below.
            var isStrong = true

            // MEDIUM counts as strong enough, so the callback receives true for both STRONG and
            // MEDIUM. It runs during composition, on every recomposition that has non-empty text.
            when (strengthChecker(text)) {
                 StrengthPasswordTypes.STRONG -> onHasStrongPassword(true)
                 StrengthPasswordTypes.MEDIUM -> onHasStrongPassword(true)
                 else -> {
                     onHasStrongPassword(false)
                     isStrong = false
                 }
            }

            // Builds one line: the grey warning prefix, then a space and the level name, in green
            // for STRONG or MEDIUM or in the pwdNOK colour for WEAK.
            val builder = AnnotatedString.Builder()
            builder.withStyle(
                style = SpanStyle(
                    color = Color.Gray,
                    fontSize = 14.sp,
                )
            ) {
                append(stringResource(id = R.string.warning_password_level))
                if (isStrong) {
                    withStyle(
                        style = SpanStyle(color = colorResource(R.color.green))
                    ) {
                        // Evaluated again with the same text, so it gives the same STRONG or
                        // MEDIUM result as above; the WEAK case cannot be reached inside this
                        // block.
                        when (strengthChecker(text)) {
                            StrengthPasswordTypes.STRONG -> append(
                                " ${stringResource(id = R.string.warning_password_level_strong)}")
                            StrengthPasswordTypes.MEDIUM -> append(
                                " ${stringResource(id = R.string.warning_password_level_medium)}")
                            else -> {}
                        }
                    }
                } else {
                    withStyle(
                        style = SpanStyle(color = colorResource(id = R.color.pwdNOK))
                    ) {
                        append(" ${stringResource(id = R.string.warning_password_level_weak)}")
                    }
                }
            }

            // The semantics modifier adds a node with no properties of its own and does not merge
            // its descendants.
            Text(
                text = builder.toAnnotatedString(),
                modifier = Modifier.semantics(
                    mergeDescendants = false,
                    properties = {}
                ),
            )
        }
    }
}

/**
 * Champ de saisie de mot de passe pour l'inscription, dont l'icône indique la force du mot de passe.
 */
@Composable
fun PasswordTextFieldRegistration(
    text: String,
    modifier: Modifier = Modifier,
    semanticContentDescription: String = "",
    labelText: String = "",
    validateStrengthPassword: Boolean = false,
    hasError: Boolean = false,
    onHasStrongPassword: (Boolean) -> Unit = {},
    onTextChanged: (String) -> Unit,
    imeAction: ImeAction = ImeAction.Next
) {
    val focusManager = LocalFocusManager.current
    // Local to this field, as in PasswordTextField, so it starts masked and toggles on its own.
    val showPassword = remember { mutableStateOf(false) }
    Column(modifier = modifier.fillMaxWidth()) {
        val imeOptions = KeyboardOptions.Default.copy(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Password,
            imeAction = imeAction
        )

        val myActions = KeyboardActions(
            onDone =  { focusManager.clearFocus() },
            onNext =  { focusManager.moveFocus(FocusDirection.Next) }
        )

        // Same setup as PasswordTextField, except that strength feedback appears in the trailing
        // icon's tint instead of a text line.
        OutlinedTextField(
            value = text,
            onValueChange = onTextChanged,
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(30))
                .background(colorResource(id = R.color.backTextField))
                .semantics { contentDescription = semanticContentDescription },
            label = {
                Text(
                    text = labelText,
                    color = colorResource(id = R.color.subtextColor),
                    fontSize = 16.sp,
                )
            },
            trailingIcon = {
                val strongState = strengthChecker(text)
                val image = if (showPassword.value)
                    painterResource(id = R.drawable.visibility)
                else
                    painterResource(id = R.drawable.visibility_off)

                val tint = if (strongState == StrengthPasswordTypes.STRONG || strongState == StrengthPasswordTypes.MEDIUM)
                    Color.Green
                else {
                    // Red marks non-empty WEAK text, and empty text falls back to the normal text
                    // colour. For example "abc" is red, "Abcdefg1" green and an empty field uses
                    // the text colour.
                    if (text != "")
                        Color.Red
                    else
                        colorResource(id = R.color.textColor)
                }
                IconButton(
                    onClick = { showPassword.value = !showPassword.value },
                    modifier = Modifier.padding(end = 5.dp),
                ) {
                    // The icon still toggles visibility; its image follows showPassword while its
                    // tint follows strength.
                    Icon(painter = image, contentDescription = null, tint = tint)
                }
            },
            isError = hasError,
            visualTransformation =
            if (showPassword.value) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = imeOptions,
            keyboardActions = myActions,
            singleLine = true,
            shape = RoundedCornerShape(30),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(id = R.color.textColor),
                cursorColor = colorResource(id = R.color.textColor),
                focusedBorderColor = colorResource(id = R.color.colorPrimary),
                unfocusedBorderColor = Color.DarkGray,
            )
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Same callback rule as PasswordTextField: MEDIUM counts as strong, and nothing is
        // reported for empty text.
        if (validateStrengthPassword && text != "") {
            when (strengthChecker(text)) {
                StrengthPasswordTypes.STRONG -> onHasStrongPassword(true)
                StrengthPasswordTypes.MEDIUM -> onHasStrongPassword(true)
                else -> onHasStrongPassword(false)
            }
        }
    }
}

/**
 * Champ de confirmation du mot de passe ; signale une erreur quand la confirmation diffère du mot de passe.
 */
@Composable
fun ConfirmPasswordTextField(
    text: String,
    confirmText: String,
    modifier: Modifier = Modifier,
    semanticContentDescription: String = "",
    labelText: String = "",
    hasError: Boolean = false,
    onIsSamePwd: (Boolean) -> Unit = {},
    onTextChanged: (String) -> Unit,
    imeAction: ImeAction = ImeAction.Done
) {
    val focusManager = LocalFocusManager.current
    val showPassword = remember { mutableStateOf(false) }
    // Set to true while the mismatch message below is displayed, and read by isError so the
    // outline also takes the error colour in that case.
    val isSamePwd = remember { mutableStateOf(false) }
    Column(modifier = modifier.fillMaxWidth()) {
        val imeOptions = KeyboardOptions.Default.copy(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Password,
            imeAction = imeAction
        )

        val myActions = KeyboardActions(
            onDone =  { focusManager.clearFocus() },
            onNext =  { focusManager.moveFocus(FocusDirection.Next) }
        )

        // text is this field's own content and confirmText the password it must equal; edits go to
        // onTextChanged while confirmText comes from the caller.
        OutlinedTextField(
            value = text,
            onValueChange = onTextChanged,
            modifier = Modifier.clip(RoundedCornerShape(30))
                .background(colorResource(id = R.color.backTextField))
                .fillMaxWidth()
                .semantics { contentDescription = semanticContentDescription },
            label = {
                Text(
                text = labelText,
                color = colorResource(id = R.color.subtextColor),
                fontSize = 16.sp,
            )
            },
            trailingIcon = {
                val image = if (showPassword.value)
                    painterResource(id = R.drawable.visibility)
                else
                    painterResource(id = R.drawable.visibility_off)

                val tint = if (text.isEmpty())
                    colorResource(id = R.color.textColor)
                else if (confirmText == text)
                    Color.Green
                else
                    Color.Red

                IconButton(
                    onClick = { showPassword.value = !showPassword.value },
                    modifier = Modifier.padding(end = 5.dp),
                ) {
                    // The tint ignores length: empty text keeps the normal colour, an exact match
                    // is green and any difference, even one character, is red.
                    Icon(painter = image, contentDescription = null, tint = tint)
                }
            },
            isError = hasError || isSamePwd.value,
            visualTransformation =
            if (showPassword.value) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = imeOptions,
            keyboardActions = myActions,
            singleLine = true,
            shape = RoundedCornerShape(30),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(id = R.color.textColor),
                cursorColor = colorResource(id = R.color.textColor),
                focusedBorderColor = colorResource(id = R.color.colorPrimary),
                unfocusedBorderColor = Color.DarkGray,
            )
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The mismatch is only shown once the typed text reaches 8 characters, the minimum
        // length of both strength patterns. Below that, onIsSamePwd still receives whether the
        // texts are equal.
        if (text.length >= 8 && confirmText != text) {
            Text(
                text = stringResource(id = R.string.error_password_no_match),
                modifier = Modifier.semantics(
                    mergeDescendants = false,
                    properties = {}
                ),
                color = colorResource(id = R.color.pwdNOK),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // Records the displayed mismatch for isError and tells the caller the passwords
            // differ.
            isSamePwd.value = true
            onIsSamePwd(false)
        } else {
            // Below 8 characters, or on a match, the local flag clears and the caller gets the
            // real equality; for example text "abc" with confirmText "abd" reports false and shows
            // no message.
            isSamePwd.value = false
            onIsSamePwd(confirmText == text)
        }
    }
}

/**
 * Returns true for an empty login so the email field is not flagged before anything is typed;
 * otherwise the text must match REGEX_LOGIN, which is compiled again on each call.
 */
private fun loginChecker(login: String) : Boolean {
    if (login.isEmpty())
        return true

    return login.contains(REGEX_LOGIN.toRegex())
}

/**
 * The strong pattern is tested first because any text it matches also matches the medium one; with
 * the order reversed STRONG would never be returned. Both patterns are compiled on each call.
 */
private fun strengthChecker(password: String) : StrengthPasswordTypes {
    return when {
        password.contains(REGEX_STRONG_PASSWORD.toRegex()) -> StrengthPasswordTypes.STRONG
        password.contains(REGEX_MEDIUM_PASSWORD.toRegex()) -> StrengthPasswordTypes.MEDIUM
        else -> StrengthPasswordTypes.WEAK
    }
}

/**
 * Ordered from strongest to weakest; the fields accept STRONG and MEDIUM alike and treat only WEAK
 * as insufficient.
 */
enum class StrengthPasswordTypes { STRONG, MEDIUM, WEAK }
