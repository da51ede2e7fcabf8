/*
 * Renders the private-album section of a profile: a header row with a title, a subtitle and a
 * request button, and below it a rounded box whose content follows the view model's stateLoadUser.
 * The button passes bottomSheetState and the model to profilPrivatePicToggle from a coroutine,
 * because a click handler cannot run composition-bound work directly. The box reads two separate
 * inputs, the model's load state and the pictures array from the caller, so the caller must keep
 * them in step. When the state is loaded and there are pictures, each Picture is reduced to its
 * url and the resulting array is passed to ImagePager.MakePager.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.EmptyPrivatePic
import com.cyranex.socialblank.controller.ImagePager
import com.cyranex.socialblank.model.Picture
import com.cyranex.socialblank.utils.Constants.StateLoadSimple
import com.cyranex.socialblank.viewmodel.ProfilViewModel
import kotlinx.coroutines.launch

// Private photo album section: a title and subtitle, a request button, and the photo
// pager or its loading and empty states.
@Composable
fun ProfilPrivatePicView(model: ProfilViewModel?, pictures: Array<Picture>?, bottomSheetState: ModalBottomSheetState) {
    // rememberCoroutineScope returns the same scope on every recomposition, so all clicks launch
    // into one scope instead of a new scope per recomposition.
    val coroutineScope = rememberCoroutineScope()
    val state = remember{mutableStateOf<Boolean>(false)}
    // The section takes 90% of the parent width, which leaves a margin on each side.
    Column(
        modifier = Modifier.fillMaxWidth(0.9f) ,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the text column to the start and the button to the end.
        // CenterVertically lines the button up with the middle of the two text lines, and the 10dp
        // padding keeps both clear of the 90% column's edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Stacks the title and subtitle, left-aligned, at their natural width so the button
            // keeps its room on the right.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With its full package name, this is the same material Text as the imported one
                // used inside the button.
                androidx.compose.material.Text(
                    text = stringResource(R.string.private_album),
                    color = colorResource(R.color.textColor),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                // The subtitle uses subtextColor at 15sp so it reads as secondary under the 20sp
                // bold title.
                androidx.compose.material.Text(
                    text = stringResource(R.string.private_album_sub_title),
                    color = colorResource(R.color.subtextColor),
                    fontSize = 15.sp
                )
            }
            // The button is always shown and always enabled, whatever the load state and even when
            // the model is null. Its clip rounds the 50dp-high button with 20dp corners.
            Button(
                onClick = {
                    coroutineScope.launch {
                        // This launch runs in the scope remembered by this composable, so it is
                        // cancelled if the section leaves composition before the sheet opens.
                        profilPrivatePicToggle(bottomSheetState, model)
                    } },
                modifier = Modifier
                    .height(50.dp).clip(RoundedCornerShape(20.dp)),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(
                    R.color.otherButtonColor)),
                content = {
                    Text(
                        text = stringResource(R.string.private_album_btn),
                        color = colorResource(R.color.textColor),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 5.dp)
                    )
                }
            )

        }

        // Clipping the box rounds the corners of whatever it shows, whether that is the pager, the
        // empty state or the placeholder.
        Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)), contentAlignment = Alignment.TopStart) {
            // With no model the box stays empty, while the header and the request button above
            // still render and pass the null model on click.
            if(model==null) return@Box
            // Any state other than the three handled here renders nothing inside the box.
            when (model.stateLoadUser) {

                // The pager keeps the array's order: three Picture entries become a three-element
                // String array of their urls, in the same order.
                StateLoadSimple.loaded -> {
                    // A null array and an empty array both get the empty-album placeholder, so the
                    // pager only ever receives at least one URL.
                    if (pictures == null || pictures.size == 0) EmptyPrivatePic(
                        R.string.private_album_sub_title,
                        R.drawable.icon_eye,
                        R.string.private_album_body
                    ) else ImagePager.MakePager(
                        pictures.map { it.url }.toTypedArray(),
                        null,
                        true,
                        { }
                    )
                }

                // An error state shows the same placeholder and spinner as loading, so there is no
                // separate error view.
                StateLoadSimple.isLoading, StateLoadSimple.error -> {
                    // placeholder picture with a spinner while the album is loading
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The 1:1 aspect ratio makes the placeholder as tall as it is wide.
                        Image(
                            painter = painterResource(id = R.drawable.no_pic_background),
                            contentDescription = "photo user empty",
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .aspectRatio(1f / 1f)
                                .clip(RoundedCornerShape(20.dp)),
                            contentScale = ContentScale.Crop
                        )
                        // The spinner is declared after the image so it draws on top of it,
                        // centred in the square placeholder.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(100.dp),
                            color = colorResource(R.color.colorPrimary)
                        )
                    }
                }

                else -> {}
            }
        }
    }
}
