/*
 * Asks the view model to fetch like notification logs, with an empty callback.
 */
package com.cyranex.socialblank.view.Notification

import com.cyranex.socialblank.viewmodel.NotificationViewModel

suspend fun loadNotifLikeItems(nvm: NotificationViewModel) {
    nvm.getlogsNotifLike {
    }
}
