/*
 * Renders the profile settings screen as one scrolling list: account info, premium days remaining,
 * three groups of push-notification switches, and a set of miscellaneous actions. Each switch
 * starts from the user's stored settings on the view model, or from true when none are loaded, and
 * records every change in the shared top-level map modifiedSettings, keyed by setting name.
 * Nothing is sent while the user toggles. The header's back arrow hands the whole map to the view
 * model's setSettings and then navigates back. Other rows navigate through MainNav or call the
 * view model for logout, account deactivation and the days-left fetch.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.LaunchedEffect
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.ProfilViewModel

import java.util.HashMap

// Settings toggled on this screen, sent to the view model when leaving it
var modifiedSettings = HashMap<String, Boolean>()

/**
 * The model may be null, as in the preview; each section then shows fallbacks (hidden email, a
 * spinner, switches on) instead of failing.
 */
@Composable
fun ProfilSettingView(model: ProfilViewModel?) {
    // Each time the screen enters composition it starts from an empty map, so only toggles made on
    // this screen are sent on exit.
    remember { modifiedSettings.clear() }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
    )
    {
        // All sections share a single lazy item, so the whole screen composes at once as one item
        // rather than row by row.
        item {
            HeaderText(model = model)
            AccountSection(model = model)
            PremiumSection(model = model)
            NotifPushProfilSection(model = model)
            NotifPushGroupSection(model = model)
            NotifPushEventSection(model = model)
            DiversSection(model = model)
        }
    }
}



/**
 * The back arrow is the only path that saves settings; leaving the screen any other way sends
 * nothing from modifiedSettings.
 */
@Composable
fun HeaderText(model: ProfilViewModel?) {
    val context = LocalContext.current
    // Guards against a second tap calling setSettings and goBack again before the screen has left
    // composition.
    var hasClicked by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable {
                    if(!hasClicked) {
                        hasClicked = true
                        // With no model there is nothing to save, so the flag is reset to keep the
                        // arrow usable, and no navigation happens.
                        if(model != null) {
                            /* SAVE SETTINGS */
                            saveSettings(model);
                            // Saving comes before goBack so the map still holds this screen's
                            // toggles; on the next entry the map is cleared again.
                            MainNav.goBack()
                        } else {
                            hasClicked = false
                        }
                    }
                },
            tint = colorResource(id = R.color.colorPrimary)
        )
        Text(
            text = stringResource(R.string.title_setting),
            color = colorResource(id = R.color.textColor),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // A transparent icon with the same padding and size as the back arrow balances the row, so
        // SpaceBetween keeps the title centred.
        Icon(
            painter = painterResource(id = R.drawable.check_circle),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2),
            tint = Color.Transparent
        )
    }
}

/**
 * Passes the shared map object itself, not a snapshot; if nothing was toggled it is empty, and the
 * later clear() on re-entry acts on this same object.
 */
fun saveSettings(pvm: ProfilViewModel) {
    pvm.setSettings(modifiedSettings);
}

/**
 * Shows the signed-in email when the model has a user, plus a link to the password change route.
 */
@Composable
fun AccountSection(model: ProfilViewModel?) {
    val me = model?.me

    Column(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.account),
            modifier = Modifier
                .padding(vertical = 8.dp),
            color = colorResource(id = R.color.textColor),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        if (me != null) {
            // Icon 0 means no trailing icon, and the empty click lambda leaves this row
            // display-only.
            SettingItem(0,
                me.email
            ) {
            }
        }
        SettingItem(R.drawable.chevron_right,
            stringResource(R.string.change_password),
                    { MainNav.navigate("change_password") }
            )
    }
}

/**
 * Shows the remaining premium days from the view model, with a spinner until the value is
 * available.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PremiumSection(model: ProfilViewModel?) {
    // Keyed on Unit, the fetch runs once each time this section enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { model?.getDaysLeft() }

    Column(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.days_left_title),
            modifier = Modifier
                .padding(vertical = 8.dp),
            color = colorResource(id = R.color.textColor),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // The empty onClick keeps this card styled like the clickable rows while doing nothing.
        Card(
            onClick = { },
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth(),
            backgroundColor = colorResource(id = R.color.otherButtonColor),
            elevation = 0.dp
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Once daysLeft is set the text reads its days_left followed by the localized
                    // suffix, for example 12 and the suffix; before that the spinner shows.
                    if (model?.daysLeft != null)
                        Text(
                            text = "${model?.daysLeft!!.days_left} ${stringResource(R.string.days_left_body)}",
                            color = colorResource(id = R.color.textColor),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    else
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(20.dp),
                            color = colorResource(id = R.color.colorPrimary)
                        )
                }
            }
        }
    }
}

/**
 * Switches for profile-related notifications, each keyed by the same name as the settings field it
 * reads.
 */
@Composable
fun NotifPushProfilSection(model: ProfilViewModel?) {
    val me = model?.me
    // Settings is null when either the model or its user is null; each switch below then starts as
    // true.
    val settings = me?.settings

    Column(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.notification) + " " + stringResource(R.string.profil),
            modifier = Modifier
                .padding(vertical = 8.dp),
            color = colorResource(id = R.color.textColor),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // For example, if settings is null the first switch shows true, and toggling it stores
        // new_message to false in modifiedSettings.
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.new_message), settings?.new_message ?: true, "new_message")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.push_like), settings?.like ?: true, "like")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.last_view), settings?.last_view ?: true, "last_view")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.push_review), settings?.review ?: true, "review")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.friend_request), settings?.friend_request ?: true, "friend_request")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.friend_request_accepted), settings?.friend_request_accepted ?: true, "friend_request_accepted")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_friend_reject), settings?.friend_request_rejected ?: true, "friend_request_rejected")
        SettingItemToggle(R.drawable.ic_book,
            stringResource(R.string.log_certif_accepted),
            settings?.certification_accepted ?: true, "certification_accepted")
        SettingItemToggle(R.drawable.ic_book,
            stringResource(R.string.log_certif_reject),
            settings?.certification_rejected ?: true, "certification_rejected")
    }
}

/**
 * Switches for group-related notifications; same pattern and true fallback as the profile section.
 */
@Composable
fun NotifPushGroupSection(model: ProfilViewModel?) {
    val me = model?.me
    val settings = me?.settings

    Column(

        modifier = Modifier
            .padding(horizontal = 14.dp)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.notification) + " " + stringResource(R.string.group),
            modifier = Modifier
                .padding(vertical = 8.dp),
            color = colorResource(id = R.color.textColor),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_group_invitation), settings?.group_invite ?: true, "group_invite")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_group_invit_accepted), settings?.group_invite_accepted ?: true, "group_invite_accepted")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_group_invit_reject), settings?.group_invite_rejected ?: true, "group_invite_rejected")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_group_request), settings?.group_request ?: true, "group_request")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_group_request_accepted), settings?.group_request_accepted ?: true, "group_request_accepted")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_group_request_rejected), settings?.group_request_rejected ?: true, "group_request_rejected")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_group_accepted), settings?.group_accepted ?: true, "group_accepted")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_group_reject), settings?.group_rejected ?: true, "group_rejected")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_group_delete), settings?.group_canceled ?: true, "group_canceled")

    }
}

/**
 * Switches for event-related notifications; same pattern and true fallback as the profile section.
 */
@Composable
fun NotifPushEventSection(model: ProfilViewModel?) {
    val me = model?.me
    val settings = me?.settings

    Column(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.notification) + " " + stringResource(R.string.Event),
            modifier = Modifier
                .padding(vertical = 8.dp),
            color = colorResource(id = R.color.textColor),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.push_event_invit), settings?.event_invite ?: true, "event_invite")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.push_event_invit_accepted), settings?.event_invite_accepted ?: true, "event_invite_accepted")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.push_event_invit_reject), settings?.event_invite_rejected ?: true, "event_invite_rejected")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.push_event_request), settings?.event_request ?: true, "event_request")
        SettingItemToggle(R.drawable.ic_book,
            stringResource(R.string.push_event_request_accepted),
            settings?.event_request_accepted ?: true, "event_request_accepted")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_request_rejected), settings?.event_request_rejected ?: true, "event_request_rejected")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.push_event_accepted), settings?.event_accepted ?: true, "event_accepted")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.log_event_reject), settings?.event_rejected ?: true, "event_rejected")
        SettingItemToggle(R.drawable.ic_book, stringResource(R.string.push_event_delete), settings?.event_canceled ?: true, "event_canceled")

    }
}


/**
 * Groups logout, contact, account deactivation and terms rows, each either navigating or calling
 * into the view model.
 */
@Composable
fun DiversSection(model: ProfilViewModel?) {
    val context = LocalContext.current
    // Held here so the deactivation dialog's visibility survives recomposition; the dialog is
    // composed only while this is true.
    val showPopUpDelete = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.various),
            modifier = Modifier
                .padding(vertical = 8.dp),
            color = colorResource(id = R.color.textColor),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        SettingItem(0,
            stringResource(R.string.logout)
        ) {
            // The click lambda is not composable, so strings are read through the context instead
            // of stringResource.
            val text = context.getString(R.string.confirm_logout)
            MainNav.confirm(text, context.getString(R.string.bnt_yes), context.getString(R.string.bnt_no)) {
                // Logout runs only from the confirm callback, after the user picks the yes option.
                logout(model, context)
            }
        }
        SettingItem(R.drawable.chevron_right,
            stringResource(R.string.contact_admin),
                    { MainNav.navigate("contactAdmin") }
            )
        // Tapping only raises the flag; the dialog below does the actual work.
        SettingItem(0, stringResource(R.string.delete_account)) {
            showPopUpDelete.value = true
        }
        if (showPopUpDelete.value) {
            // The first callback hides the dialog and deactivates the account through the view
            // model; the second only hides it.
            Utils.popUpDefault(R.string.message_delete_account, R.string.delete_account, {
                showPopUpDelete.value = false
                model?.desactivateAccount(context)
            }, {
                showPopUpDelete.value = false
            })

        }
        // Opens the terms screen through showCGU.
        SettingItem(R.drawable.chevron_right,
            stringResource(R.string.terms_of_service),
                    { showCGU() }
            )
    }
}

/**
 * Navigates to the route string exactly as written, trailing slash included.
 */
fun showCGU() {
    MainNav.navigate("cgu/")
}

fun deleteAccount() {
    TODO("Not yet implemented")
}

/**
 * Does nothing when the view model is null.
 */
fun logout(pvm: ProfilViewModel?, context: Context) {
    pvm?.logout(context)
}

/**
 * A full-width clickable card with bold text; icon 0 means no trailing icon, and any other value
 * is read as a drawable resource id.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SettingItem(icon: Int, mainText: String, onClick: () -> Unit) {
    val colorBg = colorResource(id = R.color.otherButtonColor);
    Card(
        onClick = onClick,
        modifier = Modifier
            .padding(bottom = 8.dp)
            .fillMaxWidth(),
        backgroundColor = colorBg,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = mainText,
                    color = colorResource(id = R.color.textColor),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            if (icon != 0)
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                )
        }
    }
}


/**
 * The card tap and the switch both drive the same state and record each change through
 * updateSetting, so either way of toggling produces the same map entry.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SettingItemToggle(icon: Int, mainText: String, checked: Boolean, settingName: String) {
    // Seeded from checked, and reseeded whenever checked changes, so settings that arrive later
    // replace the default the switch started with.
    var state = remember(checked) { mutableStateOf(checked) }
    // A tap on the card flips the value; for example, true becomes false and updateSetting stores
    // false under settingName.
    Card(
        onClick = {
            state.value = !state.value
            updateSetting(settingName, state.value)
        },
        modifier = Modifier
            .padding(bottom = 8.dp)
            .fillMaxWidth(),
        backgroundColor = colorResource(id = R.color.otherButtonColor),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = mainText,
                    color = colorResource(id = R.color.textColor),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The switch hands over its new value directly instead of flipping, so state and map
            // always receive the same value.
            Switch(checked = state.value,
                onCheckedChange = {
                    state.value = it
                    updateSetting(settingName, it)
                })
        }
    }
}

/**
 * put overwrites, so the map holds one entry per setting name with the last value chosen, even if
 * that value equals the stored one.
 */
fun updateSetting(settingName: String, value: Boolean) {
    modifiedSettings.put(settingName, value);
}


/**
 * Previews with a null model: the email is hidden, the days row shows a spinner, and every switch
 * starts on.
 */
@Composable
@Preview
fun ProfilSettingViewPreview() {
    ProfilSettingView(null)
}
