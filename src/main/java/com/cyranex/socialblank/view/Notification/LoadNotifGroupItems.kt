/*
 * Asks the view model to fetch group notification logs, with an empty callback.
 */
package com.cyranex.socialblank.view.Notification

import com.cyranex.socialblank.viewmodel.NotificationViewModel

suspend fun loadNotifGroupItems(nvm: NotificationViewModel) {
    nvm.getlogsNotifGroup {

    }
}
