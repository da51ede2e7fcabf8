package com.cyranex.socialblank

import android.content.Context
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.newChatPhotoVideo.screens.photo.PhotoScreen
import com.cyranex.socialblank.view.BadVersion
import com.cyranex.socialblank.view.CGU
import com.cyranex.socialblank.view.Event.EventAddCoOrganizer
import com.cyranex.socialblank.view.Event.EventDetail
import com.cyranex.socialblank.view.Event.EventManagerView
import com.cyranex.socialblank.view.Event.EventSettings
import com.cyranex.socialblank.view.Event.EventSwitchOrganizer
import com.cyranex.socialblank.view.Event.ListFriendsToInvite
import com.cyranex.socialblank.view.Event.NewEventForm
import com.cyranex.socialblank.view.Group.EventAddCoOrganizerGroup
import com.cyranex.socialblank.view.Group.EventSwitchOrganizerGroup
import com.cyranex.socialblank.view.Group.GroupDetail
import com.cyranex.socialblank.view.Group.GroupManager
import com.cyranex.socialblank.view.Group.GroupSettings
import com.cyranex.socialblank.view.Group.ListFriendsToInviteGroup
import com.cyranex.socialblank.view.Group.NewGroupForm
import com.cyranex.socialblank.view.LaunchScreen
import com.cyranex.socialblank.view.Login
import com.cyranex.socialblank.view.Notification.NotificationView
import com.cyranex.socialblank.view.OtherUserView
import com.cyranex.socialblank.view.PlaceDetailView
import com.cyranex.socialblank.view.PrivateChat.NewChatRoomFriend
import com.cyranex.socialblank.view.PrivateChat.PrivateChatRoomAdminView
import com.cyranex.socialblank.view.PrivateChat.PrivateChatRoomView
import com.cyranex.socialblank.view.PrivateChat.PrivateChatSettingView
import com.cyranex.socialblank.view.PrivateChat.PrivateChatView
import com.cyranex.socialblank.view.ContactAdnimView
import com.cyranex.socialblank.view.Profil.EditProfilView
import com.cyranex.socialblank.view.Profil.ProfilFriendList
import com.cyranex.socialblank.view.Profil.ProfilSettingView
import com.cyranex.socialblank.view.ShowPicDetail
import com.cyranex.socialblank.view.ShowPicDetailOnePic
import com.cyranex.socialblank.view.VideoPlayer
import com.cyranex.socialblank.view.forgot_password.ChangePassword
import com.cyranex.socialblank.view.forgot_password.CodeCheck
import com.cyranex.socialblank.view.forgot_password.NewPasswordReset
import com.cyranex.socialblank.view.forgot_password.SendEmailReset
import com.cyranex.socialblank.view.registration.BirthDateView
import com.cyranex.socialblank.view.registration.CategoryView
import com.cyranex.socialblank.view.registration.DescriptionView
import com.cyranex.socialblank.view.registration.EmailView
import com.cyranex.socialblank.view.registration.FirstPicView
import com.cyranex.socialblank.view.registration.GenderView
import com.cyranex.socialblank.view.registration.PasswordView
import com.cyranex.socialblank.view.registration.PseudoView
import com.cyranex.socialblank.view.registration.SpokenLangView
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.EventViewModel
import com.cyranex.socialblank.viewmodel.GroupViewModel
import com.cyranex.socialblank.newChatPhotoVideo.screens.photo.PreviewScreen
import com.cyranex.socialblank.newChatPhotoVideo.screens.video.PlaybackScreen
import com.cyranex.socialblank.newChatPhotoVideo.screens.video.RecordingScreen
import com.cyranex.socialblank.viewmodel.HomeViewModel
import com.cyranex.socialblank.viewmodel.NotificationViewModel
import com.cyranex.socialblank.viewmodel.PlaceViewModel
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel
import com.cyranex.socialblank.viewmodel.ProfilViewModel

/**
 * The outer routes of MainActivity's NavHost: start, account, the tab shell ("home") and every
 * screen opened over it, each with the view models MainActivity built.
 */
fun NavGraphBuilder.launchScreenGraph(
    activity: MainActivity,
    hvm: HomeViewModel,
    privateChatVM: PrivateChatViewModel,
    context: Context,
    pvm: ProfilViewModel,
    gvm: GroupViewModel,
    cegvm: ChatEventGroupViewModel,
    evm: EventViewModel,
    placevm: PlaceViewModel,
    nvm: NotificationViewModel
) {
    val lvm = activity.loginViewModel

    // Start and account
    composable("launchScreen") { LaunchScreen(lvm) }
    composable("login") { Login(lvm) }
    composable("sign_in") { Login(lvm) }
    composable("registration") { PseudoView(lvm) }
    composable("reg_email") { EmailView(lvm) }
    composable("reg_gender") { GenderView(lvm) }
    composable(
        "reg_birthdate/{screen}",
        arguments = listOf(navArgument("screen") { type = NavType.IntType })
    ) { BirthDateView(lvm, it.arguments?.getInt("screen")) }
    composable("reg_lang") { SpokenLangView(lvm) }
    composable("reg_password") { PasswordView(lvm) }
    composable(
        "cgu/?validate={validate}",
        arguments = listOf(navArgument("validate") { type = NavType.BoolType; defaultValue = false })
    ) { CGU(it.arguments?.getBoolean("validate") ?: false) }
    composable("reg_firstpic") { FirstPicView(pvm) }
    composable("reg_category") { CategoryView(pvm) }
    composable("reg_description") { DescriptionView(pvm) }
    composable("send_email_reset") { SendEmailReset(lvm) }
    composable("code_check") { CodeCheck(lvm) }
    composable("new_password_reset") { NewPasswordReset(lvm) }
    composable("change_password") { ChangePassword(lvm) }
    composable("bad_version") { BadVersion() }

    // The tab shell
    composable("home") {
        // Logged in: the private chat follows my rooms from here, so new messages raise the top bar's badge.
        LaunchedEffect(Unit) { privateChatVM.WhenChatViewAppear() }
        MainScreen()
    }

    // Profile, users, notifications, places
    composable("friendslist") { ProfilFriendList(pvm) }
    composable("editProfil") { EditProfilView(pvm) }
    composable("showDetail") { ProfilSettingView(pvm) }
    composable("contactAdmin") { ContactAdnimView(pvm) }
    composable("notification") { NotificationView(nvm, MainNav.notifTabActive) }
    composable("showUser") { OtherUserView(hvm) }
    composable("placeDetail") { PlaceDetailView(placevm, close = { MainNav.goBack() }, editPlace = { }) }

    // Private chat
    composable("privateChat") { PrivateChatView(privateChatVM, gvm, cegvm) }
    composable("privateChatRoom") { PrivateChatRoomView(privateChatVM) }
    composable("privateChatRoomAdmin") { PrivateChatRoomAdminView(privateChatVM) }
    composable("privateChatSetting") { PrivateChatSettingView(privateChatVM) }
    composable("newChatRoom") { NewChatRoomFriend(privateChatVM) }

    // Media
    composable("show_pic_detail") { ShowPicDetail() }
    composable("show_pic_detail_one_pic") { ShowPicDetailOnePic() }
    composable("videoPlayer") { VideoPlayer(MainNav.videoToShow.orEmpty()) }
    composable("photo") {
        PhotoScreen(factory = MainActivityViewModelFactory(activity), onShowMessage = { activity.showMessage(it) })
    }
    composable("photoPreview") { PreviewScreen(MainNav.photoUri?.path.orEmpty()) }
    composable("video") {
        RecordingScreen(factory = MainActivityViewModelFactory(activity), onShowMessage = { activity.showMessage(it) })
    }
    composable("playback") { PlaybackScreen(MainNav.videoUri?.path.orEmpty()) }

    // Events and groups
    composable("eventManagerView") { EventManagerView(evm) }
    composable("groupManager") { GroupManager(gvm) }
    composable("newEventForm") { NewEventForm(evm) }
    composable("eventDetail") { EventDetail(evm, cegvm) }
    composable("eventSetting") { EventSettings(evm) }
    composable("eventAddCoOrganizerEvent") { EventAddCoOrganizer(evm) }
    composable("eventSwitchOrganizerEvent") { EventSwitchOrganizer(evm) }
    composable("eventAddCoOrganizerGroup") { EventAddCoOrganizerGroup(gvm) }
    composable("eventSwitchOrganizerGroup") { EventSwitchOrganizerGroup(gvm) }
    composable("listFriendsToInviteGroup") { ListFriendsToInviteGroup(gvm) }
    composable("listFriendsToInviteEvent") { ListFriendsToInvite(evm) }
    composable("groupSetting") { GroupSettings(gvm) }
    composable("groupDetail") { GroupDetail(gvm, cegvm) }
    composable("newGroupForm") { NewGroupForm(gvm) }
}
