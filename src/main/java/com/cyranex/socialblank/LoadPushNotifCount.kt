/*
 * Refreshes the push notification count through MainNav.pmvm, doing nothing while it is null.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav

suspend fun loadPushNotifCount() {
    MainNav.pmvm?.getPushNotifCount()
}
