/*
 * Counts one finished per-user restore check and adds the user key when the check passed. It calls
 * completion with the collected list once the count equals the expected child count, so completion
 * runs after the last check reports.
 */
package com.cyranex.socialblank.viewmodel

import kotlin.jvm.internal.Ref

class PrivateRoomUserListRestoreCallback(
        private val lock: Any,
        private val newListUser: MutableList<String>,
        private val childKey: String,
        private val processedCount: Ref.LongRef,
        private val childCount: Long,
        private val completion: (MutableList<String>) -> Unit
): (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if(result) {
            synchronized(lock) {
                newListUser.add(childKey)
            }
        }

        synchronized(lock) {
            processedCount.element += 1
            if (processedCount.element == childCount) {
                completion(newListUser)
            }
        }
    }
}
