/*
 * Enumerates the media kinds a pushed message can carry.
 */
package com.cyranex.socialblank.model

enum class TypeMessagePush{
    text,
    picture,
    audio,
    video
}
