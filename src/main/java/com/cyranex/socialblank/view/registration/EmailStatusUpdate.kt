package com.cyranex.socialblank.view.registration

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.utils.Constants

internal class EmailStatusUpdate(
	private val email: MutableState<String>,
	private val statusConfirmEmail: MutableState<Constants.fieldsStatus>,
	private val confirmEmail: MutableState<String>
) : (String) -> Unit {

	/**
	 * With a 6-character email, a differing 4-character confirmation is error and a 3-character
	 * one notCheck. An empty confirmation is never available, even when the email is empty.
	 */
	override fun invoke(confirmation: String) {
		// A confirmation that differs from the email is only flagged once it is nearly as long as the email
		statusConfirmEmail.value =
			if(confirmation.length>=email.value.length-2 && email.value!=confirmation)Constants.fieldsStatus.error
			else if (confirmation.length==0 || email.value!=confirmation) Constants.fieldsStatus.notCheck
			else Constants.fieldsStatus.available
		confirmEmail.value = confirmation
	}
}
