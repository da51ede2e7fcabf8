/*
 * Suspends while the given HomeViewModel runs its refresh of other users.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.viewmodel.HomeViewModel

suspend fun refreshOtherUsers(hvm: HomeViewModel) {
    hvm.refreshGetOtherUsers()

}
