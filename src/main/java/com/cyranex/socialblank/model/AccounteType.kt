/*
 * Lists six account tiers as lowercase constants, from free to moderator.
 */
package com.cyranex.socialblank.model

enum class AccounteType {
    free,
    certified,
    silver,
    gold,
    admin,
    moderator

}
