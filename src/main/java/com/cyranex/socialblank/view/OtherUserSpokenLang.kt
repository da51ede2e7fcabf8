/*
 * Renders the spoken-languages block of another user's profile as a bold heading followed by
 * content chosen by the view model's load state for that user. Only the loaded state with a
 * non-null user draws data: each flagged entry of the user's spoken_languages becomes a rounded
 * chip with a flag image and a language name, wrapped inside a FlowRow. The loading and error
 * states, and a null view model, all show the shared OtherUserSectionloading placeholder instead.
 * Any other state leaves only the heading visible.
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

// Spoken-languages section of the other user's profile: shows each spoken language as a
// flag and a name, and falls back to the loading section when the data is not ready.
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OtherUserSpokenLang(model:HomeViewModel?,user:DetailOtherUser?){
    // The column takes 90% of the parent width and stacks the heading and the state-dependent
    // content 10dp apart, left-aligned.
    Column(modifier = Modifier
        .fillMaxWidth(0.9f),verticalArrangement = Arrangement.spacedBy(10.dp),horizontalAlignment = Alignment.Start)
    {
        Text(text = stringResource(R.string.languages), modifier = Modifier.padding(start = 10.dp), color = colorResource(
            R.color.textColor
        ), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // A missing view model cannot report a load state, so it falls through to the same
        // placeholder that the loading state uses.
        if (model!=null){
            // Only the loaded branch reads the user's data; the other branches never touch the
            // user argument.
            when(model!!?.stateLoadOtherUser){
                Constants.StateLoadSimple.loaded->{
                    // When the state is loaded but the user is null, nothing is drawn below the
                    // heading.
                    if (user!=null){
                        // FlowRow wraps chips onto new lines once a row fills, keeping a 7dp gap
                        // both between chips and between lines, inside a 15dp padded rounded
                        // panel.
                        FlowRow(modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp))
                            .background(colorResource(id = R.color.otherButtonColor))
                            .padding(15.dp),
                            horizontalArrangement = Arrangement.spacedBy(7.dp), verticalArrangement = Arrangement.spacedBy(7.dp)
                        ) {
                            // spoken_languages is read as positional flags, where index i stands
                            // for Utils.countryCodes[i]; for flags [false, true, true] chips are
                            // drawn only for the codes at positions 1 and 2.
                            for ((index,b) in user!!.spoken_languages!!.withIndex()){
                                if (b){
                                    Row(modifier = Modifier
                                        .clip(RoundedCornerShape(50.dp))
                                        .background(Color.Gray.copy(alpha = 0.4f))
                                        .padding(horizontal = 10.dp, vertical = 5.dp), horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top)
                                    {

                                        // The code is looked up by the same index as the flag, so
                                        // the flag list and Utils.countryCodes must stay in the
                                        // same order.
                                        val country=Utils.countryCodes[index]
                                        // The returned value is a drawable resource id, which
                                        // painterResource below turns into the flag image.
                                        val flag=Utils.getLanguageIcon(context=LocalContext.current, country!!)
                                        // The display name is derived from the same code, so the
                                        // flag and the text always describe one language.
                                        val name=Utils.getLanguageName(LocalContext.current,country)
                                        // The code itself serves as the image's content
                                        // description.
                                        Image(
                                            painter = painterResource(id = flag),
                                            contentDescription = country,
                                            modifier = Modifier
                                                .size(30.dp)
                                                .align(
                                                    Alignment.CenterVertically
                                                )
                                        )
                                        Text(
                                            text = name, modifier = Modifier.align(
                                                Alignment.CenterVertically
                                            ),
                                            color = colorResource(R.color.textColor),
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }

                                }
                            }
                        }
                    }
                }
                // Error shares the loading placeholder, so a failed load looks the same as one
                // still in progress.
                Constants.StateLoadSimple.isLoading,Constants.StateLoadSimple.error->{
                    OtherUserSectionloading()
                }
                else ->{

                }

            }
        }else{
            // This is the null view model case described above.
            OtherUserSectionloading()
        }


    }
}
