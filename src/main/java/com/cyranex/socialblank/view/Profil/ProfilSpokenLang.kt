/*
 * Renders the spoken-languages section of a profile. The title always draws, and below it the view
 * model's stateLoadUser chooses between a wrapped set of language chips and the
 * OtherUserSectionloading placeholder. For each true flag, the chip's icon and display name come
 * from Utils, looked up by the country code at the same index.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.OtherUserSectionloading
import com.cyranex.socialblank.viewmodel.ProfilViewModel

/**
 * Shows the title, then one chip per language flagged true in the user's spoken_languages; the
 * title appears in every state.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ProfilSpokenLang(model:ProfilViewModel?,user: User?){
    // Takes 90% of the parent width, with 10dp between the title and whatever follows it.
    Column(modifier= Modifier.fillMaxWidth(0.9f),verticalArrangement= Arrangement.spacedBy(10.dp)){
            // The 10dp start padding lines the title up with the rounded chip container below.
            Text(text= stringResource(R.string.languages), modifier= Modifier.padding(start= 10.dp), color= colorResource(R.color.textColor), fontSize=20.sp,fontWeight= FontWeight.Bold)

        // A null model goes to the placeholder branch at the end rather than through the state
        // switch.
        if(model != null){
            when(model.stateLoadUser){
                Constants.StateLoadSimple.loaded ->
                {
                    // When loaded but no user is given, only the title is drawn.
                    if(user != null){
                        // FlowRow wraps chips onto a new line when a row is full, with 7dp gaps
                        // both across and down, inside a rounded card with 15dp inner padding. For
                        // example, spoken_languages = [true, false, true] gives chips for
                        // countryCodes[0] and countryCodes[2], in that order.
                        FlowRow(
                            modifier=Modifier
                                .fillMaxWidth()
                                .clip(
                                    RoundedCornerShape(20.dp)
                                ).background(colorResource(R.color.otherButtonColor)).padding(15.dp),
                            horizontalArrangement= Arrangement.spacedBy(7.dp),
                            verticalArrangement= Arrangement.spacedBy(7.dp)){

                            // spoken_languages is a flag list read by position, parallel to
                            // Utils.countryCodes, so index i names the language and false entries
                            // produce no chip.
                            for((i,b) in user.spoken_languages.withIndex()){if(b){
                                // Each chip is a pill: the 50dp corners round it fully at this
                                // height, on a 40%-opaque gray.
                                Row(modifier= Modifier
                                    .clip(RoundedCornerShape(50.dp))
                                    .background(Color.Gray.copy(alpha= 0.4f))
                                    .padding(horizontal= 10.dp, vertical= 5.dp),horizontalArrangement= Arrangement.spacedBy(5.dp),
                                    verticalAlignment= Alignment.Top){

                                    // spoken_languages must not be longer than Utils.countryCodes,
                                    // or this lookup throws for the extra indices.
                                    val code = Utils.countryCodes[i]
                                    // The context is read per chip, and the returned id is used
                                    // directly as a drawable resource for painterResource.
                                    val imgid = Utils.getLanguageIcon(LocalContext.current,code)
                                    // The display name comes from Utils for the same code, so the
                                    // icon and the name always refer to one language.
                                    val name = Utils.getLanguageName(LocalContext.current, code)
                                    // The country code doubles as the flag's content description.
                                    Image(painterResource(imgid),
                                        contentDescription =code,
                                        modifier= Modifier
                                            .size(30.dp)
                                            .align(Alignment.CenterVertically))
                                    // Both the 30dp flag and the name are centred vertically, so
                                    // the text sits level with the icon.
                                    Text(text= name,modifier= Modifier.align(Alignment.CenterVertically), color= colorResource(R.color.textColor), fontSize=16.sp,fontWeight= FontWeight.Bold)




                                }
                            }}
                        }
                    }}
                // Error shows the same placeholder as loading, so no separate error message
                // appears here.
                Constants.StateLoadSimple.isLoading,Constants.StateLoadSimple.error ->{ //CHARGEMENT
                    // The placeholder takes the place of the chip card, under the title.
                    OtherUserSectionloading()
                }
                else -> {}
            }
        }else{
            // Without a view model the load state is unknown, so the placeholder is shown as if
            // still loading.
            OtherUserSectionloading()
        }

    }

}
