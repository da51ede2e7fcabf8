/*
 * Names eight badge categories as lowercase constants, including a general all constant.
 */
package com.cyranex.socialblank.model

enum class BadgeType {
    all,
    message,
    profil,
    like,
    last_view,
    friends,
    event,
    group
}
