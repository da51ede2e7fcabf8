package com.cyranex.socialblank.model

/**
 * Paging data of a user list, as HomeViewModel.extractMeta builds it from a response's meta map.
 */
class UserListMeta(
    var first: String?,
    var last: String?,
    var next: String?,
    var prev: String?,
    var total: Int,
    var status: String?
)
