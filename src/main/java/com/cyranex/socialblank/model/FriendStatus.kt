/*
 * States of a friend request, with no annotations, so serialized names equal constant names.
 */
package com.cyranex.socialblank.model

enum class FriendStatus {
    none, pending, accepted, rejected
}
