package com.cyranex.socialblank.view.registration

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.viewmodel.LoginViewModel
import kotlin.jvm.internal.Lambda

internal class EmailAvailabilityCheck(
	private val lvm: LoginViewModel?,
	private val statusEmail: MutableState<Constants.fieldsStatus>,
	private val email: MutableState<String>
) : Lambda<Unit>(1), Function1<String, Unit> {

	override fun invoke(it: String) {
		// The check is given the new text directly, because email still holds the previous value
		// until the next line.
		checkEmailAvaible(lvm, it, statusEmail)
		email.value = it

	}
}
