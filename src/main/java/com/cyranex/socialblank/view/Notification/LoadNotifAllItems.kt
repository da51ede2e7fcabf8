/*
 * Asks the view model to fetch every notification log, with an empty callback.
 */
package com.cyranex.socialblank.view.Notification

import com.cyranex.socialblank.viewmodel.NotificationViewModel

suspend fun loadNotifAllItems(nvm: NotificationViewModel) {
    nvm.getlogsNotifAll {

    }
}
