package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.viewmodel.GroupViewModel

// Draws the group's picture, or a loading or error placeholder, then its status,
// participant count, spoken languages and name.
@Composable
fun GroupPicName(gvm: GroupViewModel) {

    // Copied into a local val so that the null check on it smart-casts. A property read through
    // gvm could not be smart-cast.
    val currentGroup = gvm.currentGroup

    // The order of this array must match the positions in spoken_languages: entry i of that list
    // selects langs[i]. A list with more than six entries would index past the end of this array.
    val langs = arrayOf(Constants.itemSpokenLang.fr, Constants.itemSpokenLang.en, Constants.itemSpokenLang.es, Constants.itemSpokenLang.de, Constants.itemSpokenLang.it, Constants.itemSpokenLang.pt)

    // The Column takes 90% of the available width. Every child fills that width, so the square
    // image is 90% of the width on each side.
    Column (
        Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    )
    {
        // Any state other than loading, loaded or error draws nothing, which leaves the Column
        // empty.
        when (gvm.loadingGroupById) {
            StateSimpleLoad.isLoading -> {

                // This placeholder uses the same frame as the loaded image: full width, square,
                // 20dp corners. Switching between loading, loaded and error therefore keeps the
                // same size.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(R.color.otherButtonColor).copy(alpha = 0.6f)),
                    contentAlignment = Alignment.TopStart
                )
                {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(100.dp),
                        color = colorResource(R.color.colorPrimary)
                    )
                }
            }
            StateSimpleLoad.loaded -> {

                // The status, participant count, languages and name are all drawn inside the photo
                // Box below. So when the group is null, or its photo is null or empty, this state
                // draws nothing at all.
                if (currentGroup != null) {

                    val url = currentGroup.photo

                    if (!url.isNullOrEmpty()) {
                        // Box stacks its children in order, so the overlay Column is drawn on top
                        // of the image.
                        Box(contentAlignment = Alignment.TopStart)
                        {
                            AsyncImage(
                                model = url,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                                    .clip(RoundedCornerShape(20.dp)),
                                contentScale = ContentScale.Crop
                            )

                            // The overlay is pinned to the bottom of the square image. Its 10dp
                            // bottom and side padding keep the chips and name off the rounded
                            // edges.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = 10.dp)
                                    .padding(horizontal = 10.dp),
                                verticalArrangement = Arrangement.spacedBy(5.dp),
                                horizontalAlignment = Alignment.Start
                            ) {

                                // SpaceBetween puts the status chip at the start and the language
                                // chip at the end, with the participant chip between them.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.SpaceBetween
                                )
                                {

                                    //status
                                    //participant
                                    //language flag

                                    androidx.compose.material.Text(
                                        text = currentGroup.status.toString(),
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(
                                                colorResource(R.color.otherButtonColor).copy(
                                                    alpha = 0.7f
                                                )
                                            )
                                            .padding(10.dp),
                                        color = colorResource(R.color.textColor),
                                        fontSize = 20.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center
                                    )

                                    Row(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(
                                                colorResource(R.color.otherButtonColor).copy(
                                                    alpha = 0.7f
                                                )
                                            )
                                            .padding(10.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(5.dp)
                                    )
                                    {
                                        Icon(
                                            painter = painterResource(R.drawable.group),
                                            contentDescription = "participant",
                                            modifier = Modifier.size(25.dp),
                                            tint = colorResource(R.color.textColor)
                                        )
                                        // This is read separately from loadingGroupById, so the
                                        // count can still be loading after the group itself has
                                        // loaded.
                                        when (gvm.loadingNbParticiapant) {
                                            // An error while counting participants shows the same
                                            // spinner as loading, so a failed count keeps spinning
                                            // instead of showing a value.
                                            StateSimpleLoad.isLoading, StateSimpleLoad.error -> {
                                                androidx.compose.material3.CircularProgressIndicator(
                                                    modifier = Modifier
                                                        .size(20.dp),
                                                    color = colorResource(R.color.colorPrimary)
                                                )
                                            }
                                            StateSimpleLoad.loaded -> {

                                                androidx.compose.material.Text(
                                                    text = gvm.nbParticipant.toString(),
                                                    color = colorResource(R.color.textColor),
                                                    fontSize = 20.sp,
                                                    fontWeight = FontWeight.Bold,
                                                    textAlign = TextAlign.Center
                                                )
                                            }
                                            else -> {}
                                        }
                                    }

                                    Row(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(
                                                colorResource(R.color.otherButtonColor).copy(
                                                    alpha = 0.7f
                                                )
                                            )
                                            .padding(10.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(5.dp)
                                    )
                                    {
                                        // Only entries that are true draw a flag. If every entry
                                        // is false, the chip still draws its padded background
                                        // with nothing in it.
                                        currentGroup.spoken_languages.forEachIndexed { i, b ->
                                            if (b) {
                                                Image(
                                                    painter = painterResource(id = langs[i].image),
                                                    contentDescription = langs[i].name,
                                                    modifier = Modifier
                                                        .width(35.dp)
                                                        .aspectRatio(1f)
                                                        .clip(CircleShape)
                                                )
                                            }
                                        }

                                    }
                                }

                                // The name sits under the chip row, inside the same bottom
                                // overlay.
                                androidx.compose.material.Text(
                                    text = currentGroup.name,
                                    modifier = Modifier.padding(start = 10.dp),
                                    color = colorResource(R.color.textColor),
                                    fontSize = 30.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                            }//end Column
                        }//end Box
                    }
                }
            }
            // The error placeholder reuses the loading frame so the layout keeps its size. Only
            // the centre content changes to the error icon.
            StateSimpleLoad.error -> {

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(R.color.otherButtonColor).copy(alpha = 0.6f)),
                    contentAlignment = Alignment.TopStart
                )
                {
                    Icon(
                        painter = painterResource(R.drawable.error_circle),
                        contentDescription = "error",
                        modifier = Modifier
                            .size(70.dp)
                            .align(Alignment.Center),
                        tint = colorResource(R.color.colorPrimary)
                    )
                }
            }
            else -> {}
        }

    }
}
