/*
 * Visibility states shared by event and group models, matched by exact constant name.
 */
package com.cyranex.socialblank.model

enum class EventStatus{
    public_,
    restricted,
    private_
}
