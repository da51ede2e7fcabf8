package com.cyranex.socialblank.view.Notification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.cyranex.socialblank.viewmodel.NotificationViewModel

@Composable
fun displayNotifProfilItems(nvm: NotificationViewModel){
    // Keyed on Unit, so the fetch runs once on entering composition, not on every recomposition.
    LaunchedEffect(Unit) {
        nvm.getlogsNotifProfil {

        }
    }
}

@Composable
fun displayViewItems(nvm: NotificationViewModel){
    LaunchedEffect(Unit) {
        nvm.getLastView {

        }
    }
}
