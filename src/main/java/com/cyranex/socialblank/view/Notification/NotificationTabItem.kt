/*
 * Draws one button in a scrolling row of notification tabs, taking its icon and label from the
 * notification type at the given list index. A tap stores that type in the shared active-tab state
 * and scrolls the row so the tapped button moves toward the middle. It also asks the view model to
 * refresh the logs for that type. Each button reads the same state to decide whether it is drawn
 * as active, so a tap changes which button is highlighted.
 */
package com.cyranex.socialblank.view.Notification

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.BntNotificationTopList
import com.cyranex.socialblank.model.NotificationModel
import com.cyranex.socialblank.viewmodel.NotificationViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The coroutine scope, view model, active-tab state and list state are shared by every tab built
 * from this instance, so one tab's tap affects what the others show.
 */
class NotificationTabItem(
    private val coroutineScope: CoroutineScope,
    private val nvm: NotificationViewModel,
    private val tabActive: MutableState<NotificationModel.NotificationType>,
    private val lazyListState: LazyListState
) {
    /**
     * Called once per lazy-row item, and the index is the item's position in that row.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {

        // The index is mapped to the enum constant in declaration order, so the row's item count
        // and order must match the enum; an index past the last constant throws.
        val type = NotificationModel.NotificationType.values()[index]

        // Both when blocks cover every enum constant, so a new notification type will not compile
        // until it has an icon and a title.
        val img = when (type) {
            NotificationModel.NotificationType.allNotif -> R.drawable.notifications
            NotificationModel.NotificationType.profil -> R.drawable.person
            NotificationModel.NotificationType.viewNotif -> R.drawable.icon_eye
            NotificationModel.NotificationType.likeNotif -> R.drawable.icon_heart
            NotificationModel.NotificationType.friendNotif -> R.drawable.group
            NotificationModel.NotificationType.groupNotif -> R.drawable.group_notif
            NotificationModel.NotificationType.eventNotif -> R.drawable.calendar
        }
        val title = when (type) {
            NotificationModel.NotificationType.allNotif -> R.string.all_notif
            NotificationModel.NotificationType.profil -> R.string.profil
            NotificationModel.NotificationType.viewNotif -> R.string.notif_view
            NotificationModel.NotificationType.likeNotif -> R.string.log_like
            NotificationModel.NotificationType.friendNotif -> R.string.firend_tite
            NotificationModel.NotificationType.groupNotif -> R.string.group
            NotificationModel.NotificationType.eventNotif -> R.string.Event
        }


        BntNotificationTopList(
            {
                tabActive.value = type

                // scroll the tapped tab towards the middle of the visible row
                coroutineScope.launch {
                    // Layout info exists only for items currently on screen, so a tab that is not
                    // visible gets no scroll.
                    val itemInfo = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
                    if (itemInfo != null) {
                        // For example, a viewport from 0 to 1000 gives a center of 500; a tab at
                        // offset 700 with size 200 has its center at 800, so the row scrolls
                        // forward by 300. A negative result scrolls backward.
                        val center = (lazyListState.layoutInfo.viewportEndOffset - lazyListState.layoutInfo.viewportStartOffset) / 2
                        val childCenter = itemInfo.offset + itemInfo.size / 2
                        val scrollAmount = childCenter - center
                        lazyListState.animateScrollBy(scrollAmount.toFloat())
                    }
                }
                // launch returns at once, so this refresh starts without waiting for the scroll
                // animation to finish.
                when (type) {
                    NotificationModel.NotificationType.allNotif -> {
                        nvm.refreshLogsNotifAll()
                    }
                    NotificationModel.NotificationType.viewNotif -> {
                        nvm.refreshLastView()

                    }
                    NotificationModel.NotificationType.likeNotif -> {
                        nvm.refreshLogsNotifLike()
                    }
                    NotificationModel.NotificationType.friendNotif -> {
                        nvm.refreshLogsNotifFriend()
                    }
                    NotificationModel.NotificationType.groupNotif -> {
                        nvm.refreshLogsNotifGroup()
                    }
                    NotificationModel.NotificationType.eventNotif -> {
                        nvm.refreshLogsNotifEvent()
                    }
                    NotificationModel.NotificationType.profil -> {
                        nvm.refreshLogsNotifProfil()

                    }
                }
            },
            active = tabActive.value == type,
            img,
            title,
        )
    }
}
