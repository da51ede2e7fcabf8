/*
 * Compose UI that lists the visits logged against a profile. VisitListView and VisitListViewProfil
 * decode a JSON string held on their view model into LogLastView entries. They render one row per
 * entry and then one trailing item picked by the view model's load status. VisitUserCard lays out
 * a picture, a name and a date for one visit. Tapping it reads the stored current user and either
 * goes to login, opens the visitor's profile or opens the market sheet. The picture, name and date
 * composables each accept a null view and draw a placeholder for it.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.LogLastView
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.ActivityViewModel
import com.cyranex.socialblank.viewmodel.DisplaySheet
import com.cyranex.socialblank.viewmodel.ProfilViewModel

@Composable
fun VisitListView(avm : ActivityViewModel, views: Array<LogLastView>?){
    val gson = Gson()
    // The anonymous TypeToken subclass keeps the generic type ArrayList<LogLastView> at runtime.
    // Without it Gson would not know the element type and would build generic maps instead of
    // LogLastView objects.
    val type = object : TypeToken<ArrayList<LogLastView>>() {}.type
    // A null JSON string gives an empty list, so only the status item is shown. The string is
    // parsed again on every recomposition.
    val list: ArrayList<LogLastView> = if(avm.logsLastView == null) arrayListOf<LogLastView>()
    else gson.fromJson(avm.logsLastView, type)
    LazyColumn (
        modifier = Modifier
            .padding(10.dp)
            .fillMaxWidth()
    ) {

        items(list.size) { i ->
            VisitListViewItem(list,i)
        }
        // After the rows, each listed status adds exactly one extra item, and any other status
        // adds nothing. For example, three entries with status isLoading give four items: three
        // rows followed by the loading item.
        when(avm.statusLastView) {
            Constants.StateLoad.enable -> {
                item {
                    VisitListViewEnabled(avm)
                }
            }
            Constants.StateLoad.isLoading -> {
                item {
                    VisitListLoading()
                }
            }
            Constants.StateLoad.noData -> {
                item {
                    VisitListNoData()
                }
            }
            Constants.StateLoad.error -> {
                item {
                    VisitListError()
                }
            }
            else -> {}
        }
    }
}

@Composable
fun VisitListViewProfil(pvm : ProfilViewModel){
    val gson = Gson()
    val type = object : TypeToken<ArrayList<LogLastView>>() {}.type
    // Same decoding as VisitListView, but it reads ProfilViewModel's fields and uses the Profil
    // variants for the rows and the status items.
    val list: ArrayList<LogLastView> = if(pvm.logsLastView == null) arrayListOf<LogLastView>()
    else gson.fromJson(pvm.logsLastView, type)
    LazyColumn (
        modifier = Modifier
            .padding(10.dp)
            .fillMaxWidth()
    ) {
        items(list.size) { i ->
            VisitListProfilItem(list,i)
        }
        when(pvm.statusLastView) {
            Constants.StateLoad.enable -> {
                item {
                    VisitListProfilEnabled(pvm)
                }
            }
            Constants.StateLoad.isLoading -> {
                item {
                    VisitListProfilLoading()
                }
            }
            Constants.StateLoad.noData -> {
                item {
                    VisitListProfilNoData()
                }
            }
            Constants.StateLoad.error -> {
                item {
                    VisitListProfilError()
                }
            }
            else -> {}
        }
    }
}

@Composable
fun VisitUserCard(view: LogLastView?){
    val context =  LocalContext.current
    val scope = rememberCoroutineScope()
    Row (
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp)
            .clickable {
                // A null view is a placeholder row, so tapping it does nothing.
                view?.let {
                    val user = Preferences.getCurrentUser(context)
                    // With no stored user, the token is cleared before navigating to the "login"
                    // route.
                    if (user == null){
                        Preferences.setToken(context, null)
                        MainNav.navigate("login")
                    } else {
                        // Only silver, gold and certified accounts open the visitor's profile by
                        // userId. Every other account type gets the market sheet instead.
                        if (user.accountType == "silver"
                            || user.accountType == "gold"
                            || user.accountType == "certified"
                        ) {
                            MainNav.displayUser(view.userId)
                        } else {
                            // The market sheet is set on both the activity and the profile view
                            // models, so whichever screen hosts this card shows it.
                            MainNav.avm.activityBottomSheet = DisplaySheet.market
                            MainNav.pvm.profilBottomSheet =
                                ProfilViewModel.DisplaySheet.market
                        }
                    }
                }
            },
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            VisitUserPic(view)
        }
        Column {
            VisitUserName(view)
        }

        // fillMaxSize with End alignment lets this column take the rest of the row and pushes the
        // date to the right edge.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.End
        ) {
            VisitUserDate(view)
        }

    }
}

@Composable
fun VisitUserPic(view: LogLastView?) {
    Box {
        Box(
            modifier = Modifier
                .padding(end = 20.dp)
        ) {
            // Without a view, a local carousel drawable is cropped into an 80dp square with 10dp
            // rounded corners. With a view, the visitor's photo is loaded at size 80.
            if (view == null) {
                Image(
                    contentScale = ContentScale.Crop,
                    painter = painterResource(R.drawable.ic_carrousel),
                    contentDescription = stringResource(R.string.app_name),
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .align(Alignment.Center)
                        .height(80.dp)
                        .aspectRatio(1f)
                )
            } else {
                AsyncImageWithCircularShape(view.photo, 80)
            }
        }
        // The outer Box places this icon over the bottom-right corner. The 20dp end padding on the
        // picture box above leaves room so the icon overlaps the photo's edge without covering its
        // centre. Its size is twice ButtonDefaults.IconSize.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
        ) {
            Icon(
                painter = painterResource(R.drawable.visibility),
                contentDescription = "View",
                modifier = Modifier
                    .size(ButtonDefaults.IconSize * 2)
                    .shadow(
                        elevation = 5.dp,
                        shape = CircleShape
                    ),
                tint = colorResource(R.color.colorPrimary)
            )
        }
    }
}

@Composable
fun VisitUserName(view: LogLastView?){
    val context = LocalContext.current
    // The stored current user is read again on every composition of this name.
    val user = Preferences.getCurrentUser(context)
    // Only silver and gold see the visitor's name, or the empty-username text for a placeholder.
    // Certified accounts are not in this check, unlike the tap check in VisitUserCard, so they see
    // the premium label here.
    if(user?.accountType == "silver" || user?.accountType == "gold"){
        Text(
            text = if (view == null) stringResource(
                R.string.empty_username
            ) else view.userName,
            color = colorResource(R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    } else {
        Text(
            text = stringResource(R.string.premium),
            color = colorResource(R.color.colorPrimary),
            fontSize = 25.sp,
            fontWeight = FontWeight.Bold
        )
    }
    // The "visited" caption is shown under either label, whatever the account type.
    Text(
        text =stringResource(R.string.visited),
        color = colorResource(R.color.subtextColor),
        fontSize = 15.sp
    )
}

@Composable
fun VisitUserDate(view: LogLastView?){
    Text(
        text = Utils.showDate(view?.date ?: "2000-01-01 12:00:00"),
        color = colorResource(R.color.subtextColor),
        fontSize = 15.sp
    )
}
