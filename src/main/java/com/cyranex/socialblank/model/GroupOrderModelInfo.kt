/*
 * Plain in-app record with no JSON annotations, holding a parsed LocalDateTime and an item type.
 */
package com.cyranex.socialblank.model

import com.cyranex.socialblank.viewmodel.TypeObjectOpen
import java.time.LocalDateTime

class GroupOrderModelInfo(
    var id: Int,
    var name: String,
    var photo: String?,
    var date: LocalDateTime,
    var itemType: TypeObjectOpen,
    var status: EventStatus,
)
