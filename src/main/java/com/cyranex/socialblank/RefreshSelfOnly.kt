/*
 * Suspends on the given HomeViewModel's self-only refresh call and discards its result.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.viewmodel.HomeViewModel

suspend fun refreshSelfOnly(hvm: HomeViewModel) {
    hvm.getSelfOnlyRefreshStatusMe()
}
