/*
 * Holds a no-argument callback whose body is empty, so calling it has no effect.
 */
package com.cyranex.socialblank.viewmodel

val ResetGroupInComingData: () -> Unit = {}
