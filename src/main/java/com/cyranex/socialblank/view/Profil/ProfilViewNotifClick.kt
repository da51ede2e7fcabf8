/*
 * Click handler that navigates to the notification route and records viewNotif as the active
 * notification tab in MainNav.
 */
package com.cyranex.socialblank.view.Profil

import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.NotificationModel

object ProfilViewNotifClick : Function0<Unit> {
    override fun invoke() {
        MainNav.navigate("notification")
        MainNav.notifTabActive = NotificationModel.NotificationType.viewNotif
    }
}
