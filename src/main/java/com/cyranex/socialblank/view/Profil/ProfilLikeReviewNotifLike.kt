/*
 * Click handler that navigates to the notification route, then marks the like tab as the active
 * notification tab.
 */
package com.cyranex.socialblank.view.Profil

import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.NotificationModel

object ProfilLikeReviewNotifLike : () -> Unit {

    override operator fun invoke() {
        MainNav.navigate("notification")
        MainNav.notifTabActive = NotificationModel.NotificationType.likeNotif

    }

}
