package com.cyranex.socialblank.view

import com.cyranex.socialblank.viewmodel.HomeViewModel

private suspend fun displayGridRefresh(hvm: HomeViewModel) {
    // No try/catch, so any failure from getOtherUsers propagates to the caller.
    hvm.getOtherUsers()
}
