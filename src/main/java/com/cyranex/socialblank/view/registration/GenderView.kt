/*
 * Registration step that lets the user pick a gender over a full-screen background image and then
 * move on to the birthdate step. The choice lives in local Compose state, seeded from the shared
 * NewUser object and updated with an id from Utils.getGenderId whenever GenderItem reports a
 * gender name. NewUser is changed only when the next button is pressed with a non-null model. The
 * back arrow returns through MainNav.
 */
package com.cyranex.socialblank.view.registration

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.NewUser
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.viewmodel.LoginViewModel

@Composable
fun GenderView(model: LoginViewModel?) {
    // remember keeps the selection across recompositions, so NewUser.gender is read only on the
    // first composition.
    val selectedGender = remember { mutableStateOf(NewUser.gender) }

    Box (contentAlignment = Alignment.TopStart, modifier = Modifier) {
        Image(painter = painterResource(id = R.drawable.pic_background)
        , contentDescription = null
        , modifier = Modifier.fillMaxSize()
        , contentScale = ContentScale.Crop
        )

        LazyColumn (modifier = Modifier){
            item{
                GenderItem(selectedGender.value) { genderName ->
                    selectedGender.value = Utils.getGenderId(genderName)
                }
            }
        }

        // Placed after the list inside the Box so it draws over it, pinned to the bottom edge.
        LButton(modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 20.dp), text = stringResource(id = R.string.bnt_next) ,onClick = {
            model?.let {
                NewUser.gender = selectedGender.value
                val gender = Utils.getGender(selectedGender.value)
                // If no gender is found for the id, the user is treated as not a couple.
                NewUser.isCouple = gender?.couple ?: false
                // The birthdate is cleared so the next step starts without a value.
                NewUser.birthdate = ""
                MainNav.navigate("reg_birthdate/1")
            }
        })

        val hasClicked = remember { mutableStateOf(false) }

        val painter = painterResource(id = R.drawable.arrow_back)

        Icon(
            tint = colorResource(id = R.color.colorPrimary),
            painter = painter,
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize.times(2))
                .clickable {
                    // Once set, the flag makes later taps do nothing, so goBack runs at most once
                    // while this screen stays composed.
                    if (!hasClicked.value) {
                        hasClicked.value = true
                        MainNav.goBack()
                    }
                }
        )
    }
}

@Preview(showBackground = true)
@Composable
fun GenderViewPreview(){
    // With a null model the next button does nothing, so the preview leaves NewUser and navigation
    // untouched.
    GenderView(null)
}
