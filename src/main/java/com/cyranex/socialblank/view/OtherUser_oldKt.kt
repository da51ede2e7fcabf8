/*
 * Reports a user and shows another user's photos, with a tap on the photos toggling a report
 * bottom sheet. reportUser_old packs the report type and reason into a map and passes it to the
 * view model's sendReportUser with the caller's callbacks. OtherUserPic_old turns the user's photo
 * URLs into a pager. Its tap handler writes the caller-owned display state and opens or closes the
 * caller-owned sheet.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.ImagePager
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

fun reportUser_old(hvm:HomeViewModel?,reason:String,success:() -> Unit,error:()->Unit) {

    val currentUser = hvm?.currentUser
    val map:MutableMap<String,Any> = mutableMapOf()
    map["type"] = "user"
    map["reason"] = reason
    // The report is sent under the id of hvm's currentUser. When either hvm or that user is null,
    // nothing is sent and error runs at once.
    if(hvm != null && currentUser != null) hvm.sendReportUser(currentUser.id,map, success = { success() },error = { error() }) else {
        error()
    }

}

@Composable
fun OtherUserPic_old(user: DetailOtherUser?,accountType:String?,display: MutableState<DisplaySheetOtherUser>,bottomSheetState: ModalBottomSheetState) {

    val coroutineScope = rememberCoroutineScope()

    if(user != null) {

        // Each photo becomes its URL string, keeping the photos' order for the pager.
        val imgTemp = user.photos.map { photo ->
            photo.url
        }.toTypedArray()

        val img = if(imgTemp.isEmpty()) arrayOf<String>() else imgTemp

        // Tapping the pager opens or closes the report sheet
        ImagePager.MakePager(poses = img,accountType = Utils.isPremium(accountType), input = {

            coroutineScope.launch {
                // The sheet content is set to Report on every tap, including a tap that only hides
                // the sheet.
                display.value = DisplaySheetOtherUser.Report
                // show and hide are suspending calls, which is why this toggle runs inside a
                // launched coroutine.
                if(bottomSheetState.isVisible) {
                    bottomSheetState.hide()
                }else {
                    bottomSheetState.show()
                }
            }


        })

    }else {

        // With no user loaded, a light-gray square placeholder half the screen wide is shown
        // instead of the pager.
        Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxWidth()) {
            Image(painter = painterResource(id = R.drawable.no_pic_background), contentDescription = stringResource(
                R.string.app_name
            ), modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.5f)
                .aspectRatio(1f) //Aspect ratio
                .background(Color.LightGray)
            )
        }

    }

}
