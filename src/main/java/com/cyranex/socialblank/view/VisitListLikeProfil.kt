/*
 * Renders a profile's list of like notifications as a lazy list, with one row per entry parsed
 * from the view model's JSON log string, followed by one footer row chosen by the load status.
 * Each row is a VisitUserCard made of a picture column, a name column and a right-aligned date
 * column, and each of these accepts a null entry and draws placeholder content for it. The current
 * user's account type, read from Preferences, decides both what a row shows and what tapping it
 * does.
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
import com.cyranex.socialblank.model.LogNotif
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.DisplaySheet
import com.cyranex.socialblank.viewmodel.ProfilViewModel

@Composable
fun VisitListLikeProfil(pvm : ProfilViewModel) {


    // Gson needs a runtime TypeToken to rebuild a generic ArrayList, because a plain class literal
    // would lose the LogNotif element type.
    val typeLogNotif = object : TypeToken<ArrayList<LogNotif?>?>() {}.type
    // The JSON is parsed again on each recomposition. A null logsNotif gives an empty list, so
    // only the status footer is drawn.
    val listLogNotif : ArrayList<LogNotif> = if(pvm.logsNotif == null) arrayListOf() else Gson().fromJson(pvm.logsNotif,typeLogNotif)

    LazyColumn(modifier = Modifier
        .padding(10.dp)
        .fillMaxWidth()) {

        // Each row receives the whole list plus its index rather than a single entry.
        items(listLogNotif.size) { index ->
            VisitListLikeProfilItem(listLogNotif,index)
        }

        // After all entries, exactly one footer item is added for enable, isLoading, noData or
        // error. Any other status adds no footer at all.
        when(pvm.statusLogsNotif){
            Constants.StateLoad.enable ->{
                item {
                    VisitListLikeProfilEnable(pvm = pvm)
                }
            }
            Constants.StateLoad.isLoading ->{
                item {
                    VisitListLikeProfilLoading()
                }
            }
            Constants.StateLoad.noData ->{
                item {
                    VisitListLikeProfilNoData()
                }
            }
            Constants.StateLoad.error ->{
                item {
                    VisitListLikeProfilError()
                }
            }
            else -> {}
        }
    }



}

/**
 * Tapping a row does nothing for a null entry. With no stored user, it clears the token and
 * navigates to "login". Silver, gold and certified accounts open the liker's profile by item_id.
 * Every other account type gets the market sheet instead.
 */
@Composable
fun VisitUserCard(notif : LogNotif?){
    val context = LocalContext.current
    rememberCoroutineScope()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(5.dp)
            .clickable {
                if (notif != null) {
                    val user = Preferences.getCurrentUser(context)
                    if (user == null) { //User not connected
                        Preferences.setToken(context, null)
                        MainNav.navigate("login")
                    } else {
                        var accountType = user.accountType
                        if((accountType == "silver")||(accountType == "gold")||(accountType == "certified")){
                            MainNav.displayUser(notif.item_id)
                        } else {
                            // Account without access: offer the market sheet
                            MainNav.avm.activityBottomSheet = DisplaySheet.market
                            MainNav.pvm.profilBottomSheet = ProfilViewModel.DisplaySheet.market
                        }
                    }
                }
            },
        Arrangement.spacedBy(10.dp),
        Alignment.CenterVertically)
    {
        //Pic//
        Column {
            //Column1
            VisitUserPic(notif)
        }

        Column {
            //Column2
            VisitUserName(notif)
        }

        // fillMaxSize combined with End alignment pushes the date against the row's right edge,
        // whatever the widths of the name and picture columns.
        Column (modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.End){
            VisitUserDate(notif)
        }
    }
}

/**
 * A null entry shows the local placeholder drawable as an 80dp square with rounded corners.
 * Otherwise the entry's photo loads as an 80dp-high circle.
 */
@Composable
fun VisitUserPic(notif : LogNotif?){

    Box(contentAlignment = Alignment.TopStart) {
        // The 20dp end padding leaves space for the heart badge drawn in the second Box at the
        // bottom-end corner.
        Box(Modifier.padding(end = 20.dp)) {
            if(notif == null)
                Image(painter = painterResource(id = R.drawable.ic_carrousel),
                    contentDescription =  stringResource(id = R.string.app_name),
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .align(Alignment.Center)
                        .height(80.dp)
                        .aspectRatio(1f),
                    contentScale = ContentScale.Crop
                )
            else AsyncImageWithCircularShape(url = notif.photo, height = 80)
        }
        Box(Modifier.align(Alignment.BottomEnd)) {
            // The badge is twice ButtonDefaults.IconSize, tinted with the primary color and given
            // a circular shadow.
            Icon(painter = painterResource(id = R.drawable.heart), contentDescription = "Like",
                modifier = Modifier
                    .size(ButtonDefaults.IconSize * 2)
                    .shadow(5.dp, CircleShape),
                tint = colorResource(id = R.color.colorPrimary)
            )
        }
    }
}

/**
 * Only silver and gold accounts see the liker's name, or the empty_username string when the entry
 * is null. Any other account, including certified or a missing user, sees the premium text in
 * larger, primary-colored type.
 */
@Composable
fun VisitUserName(notif : LogNotif?){
    val context = LocalContext.current
    val user = Preferences.getCurrentUser(context)
    if((user?.accountType == "silver")||(user?.accountType == "gold")){
        Text(
            text = if (notif == null) stringResource(id = R.string.empty_username) else notif.name,
            color = colorResource(id = R.color.textColor),
            fontSize = 20.sp, fontWeight = FontWeight.Bold
        )
    }
    else {
        Text(
            text = stringResource(id = R.string.premium),
            color = colorResource(id = R.color.colorPrimary),
            fontSize = 25.sp, fontWeight = FontWeight.Bold
        )
    }
    // This subtitle is shown under whichever label was chosen above, for every account type.
    Text(
        text = stringResource(id = R.string.push_like) ,
        color = colorResource(id = R.color.subtextColor) ,
        fontSize = 15.sp
    )
}

@Composable
fun VisitUserDate(notif : LogNotif?){
    // A null entry is passed a fixed fallback timestamp in the same "yyyy-MM-dd HH:mm:ss" shape,
    // so Utils.showDate always receives a date string.
    Text(
        text = Utils.showDate(if (notif == null) "2000-01-01 12:00:00" else notif.date),
        color = colorResource(id = R.color.subtextColor) ,
        fontSize = 15.sp
    )
}
