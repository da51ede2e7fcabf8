package com.cyranex.socialblank.view.Notification

import com.cyranex.socialblank.viewmodel.NotificationViewModel

suspend fun loadNotifProfilItems(nvm: NotificationViewModel){
    nvm.getlogsNotifProfil {

    }
}

suspend fun loadLastViewItems(nvm: NotificationViewModel){
    nvm.getLastView {

    }
}
