/*
 * Lets MainActivity's requestMediaAudioPermission be passed around as a one-argument function
 * value bound to a given activity.
 */
package com.cyranex.socialblank

import kotlin.jvm.internal.FunctionReferenceImpl

private class OnCreateRef10(receiver: MainActivity?) :
    FunctionReferenceImpl(
        1,
        receiver,
        MainActivity::class.java,
        "requestMediaAudioPermission",
        "requestMediaAudioPermission(Lkotlin/jvm/functions/Function0;)V",
        0
    ),
    Function1<Function0<Unit>, Unit> {
    /**
     * Forwards the callback unchanged; a receiver built as null makes this cast throw.
     */
    override fun invoke(p0: Function0<Unit>) {
        (this.receiver as MainActivity).requestMediaAudioPermission(p0)
    }
}
