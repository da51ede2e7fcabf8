/*
 * Callback for edits to the email field: it runs the availability check with statusEmail, then
 * stores the new text in email.
 */
package com.cyranex.socialblank.view.registration

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.viewmodel.LoginViewModel

internal class EmailAvailabilityCheck(
	private val lvm: LoginViewModel?,
	private val statusEmail: MutableState<Constants.fieldsStatus>,
	private val email: MutableState<String>
) : (String) -> Unit {

	override fun invoke(text: String) {
		// Runs before the store, so email still holds the previous text here.
		checkEmailAvaible(lvm, text, statusEmail)
		email.value = text

	}
}
