/*
 * An older, smaller set: none, review, market and certif.
 */
package com.cyranex.socialblank.view

enum class DisplaySheetOtherUser_old{
    none,review,market,certif
}
