/*
 * Implements Hours with just hours and minutes and no AM/PM marker.
 */
package com.cyranex.socialblank.controller

data class FullHours(override val hours: Int, override val minutes: Int): Hours
