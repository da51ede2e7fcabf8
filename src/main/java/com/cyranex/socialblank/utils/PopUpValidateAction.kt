/*
 * Wraps validate as a function object that forwards each call to it.
 */
package com.cyranex.socialblank.utils

class PopUpValidateAction(private val validate : () -> Unit) : () -> Unit{
    override fun invoke() {
        validate()
    }
}
