/*
 * Asks the view model to fetch friend notification logs, with an empty callback.
 */
package com.cyranex.socialblank.view.Notification

import com.cyranex.socialblank.viewmodel.NotificationViewModel

suspend fun loadNotifFriendItems(nvm: NotificationViewModel) {
        nvm.getlogsNotifFriend {

        }
    }
