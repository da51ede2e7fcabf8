/*
 * Turns a boolean into a one-digit string: true gives "1" and false gives "0".
 */
package com.cyranex.socialblank.utils

object BinaryStringMapper : (Boolean) -> CharSequence {
    override fun invoke(value: Boolean): CharSequence = if (value) "1" else "0"
}
