/*
 * Draws the "interests" section of another user's profile, with a title always shown above content
 * chosen by the view model's load state. A null model, a loading state or an error state shows the
 * OtherUserSectionloading placeholder. In the loaded state with a non-null user, it turns each
 * true flag in user.interests into a rounded chip with an icon. The chip also gets a label when
 * Constants.showPublicChatRedirect is set.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.HomeViewModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OtherUserInterest(model: HomeViewModel?,user: DetailOtherUser?){
    // The column takes 90% of the parent's width, so the section sits inset from the screen edges.
    Column(modifier= Modifier.fillMaxWidth(0.9f), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        Text(text = stringResource(id = R.string.interest_title), modifier = Modifier.padding(start = 10.dp), color = colorResource(id = R.color.textColor), fontSize = 20.sp, fontWeight = FontWeight.Bold)

        // Without a view model there is no load state to read, so the placeholder stands in.
        if (model==null){
            OtherUserSectionloading()
        }else{
            // Any state not matched below falls to the empty else branch, which leaves only the
            // title visible.
            when(model.stateLoadOtherUser){
                Constants.StateLoadSimple.loaded->{
                    // A loaded state with a null user draws nothing under the title.
                    if (user!=null){
                        FlowRow(modifier = Modifier
                            .fillMaxWidth()
                            .clip(
                                RoundedCornerShape(20.dp)
                            )
                            .background(colorResource(id = R.color.otherButtonColor))
                            .padding(15.dp), horizontalArrangement = Arrangement.spacedBy(7.dp), verticalArrangement = Arrangement.spacedBy(7.dp)) {
                            // The interests are positional flags: for [false, true, true], chips
                            // appear only for ids 2 and 3.
                            user.interests.forEachIndexed { index, b ->
                                // Interest ids are 1-based
                                val id = index + 1
                                // False entries emit no composable, so they leave no gap in the
                                // flow.
                                if(b){
                                    Row(modifier= Modifier
                                        .clip(
                                            RoundedCornerShape(50.dp)
                                        )
                                        .background(Color.Gray.copy(alpha = 0.4f))
                                        .padding(horizontal = 10.dp, vertical = 5.dp), horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
                                        // The icon and name are looked up from the same id, which
                                        // keeps the picture and label in step.
                                        val interestIcon = Utils.getInterestIcon(context = LocalContext.current,id)
                                        val interestName = Utils.getInterestName(id)
                                        // The description uses the 0-based index, not the id, so
                                        // the chip for id 2 is described as "interest_1".
                                        Image(painter = painterResource(id = interestIcon), contentDescription = "interest_$index", modifier = Modifier
                                            .size(30.dp)
                                            .align(Alignment.CenterVertically))
                                        // When the flag is off, each chip shows only its icon.
                                        if (Constants.showPublicChatRedirect){
                                            Text(text = interestName, modifier = Modifier.align(
                                                Alignment.CenterVertically), color = colorResource(id = R.color.textColor), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Loading and error share one placeholder, so a failed load looks the same as one
                // still in progress.
                Constants.StateLoadSimple.isLoading ,Constants.StateLoadSimple.error-> OtherUserSectionloading()
                else -> {}
            }
        }
    }
}
