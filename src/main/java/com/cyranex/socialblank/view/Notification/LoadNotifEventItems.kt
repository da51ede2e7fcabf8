/*
 * Asks the view model to fetch event notification logs, with an empty callback.
 */
package com.cyranex.socialblank.view.Notification

import com.cyranex.socialblank.viewmodel.NotificationViewModel

suspend fun loadNotifEventItems(nvm: NotificationViewModel) {
    nvm.getlogsNotifEvent {

    }
}
