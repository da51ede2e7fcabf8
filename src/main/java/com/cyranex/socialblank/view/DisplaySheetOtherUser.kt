/*
 * Lists the kinds of sheet for another user, including none.
 */
package com.cyranex.socialblank.view

enum class DisplaySheetOtherUser {
    none, review, market, certif, certified, premium, pictures
}
