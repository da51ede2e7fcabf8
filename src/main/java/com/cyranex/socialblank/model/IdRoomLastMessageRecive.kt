/*
 * Pairs a room identifier string with a timestamp, and carries no Gson annotations.
 */
package com.cyranex.socialblank.model

import java.time.LocalDateTime

class IdRoomLastMessageRecive(
    var idRoom: String,
    var date: LocalDateTime
)
