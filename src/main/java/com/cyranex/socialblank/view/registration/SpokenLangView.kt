/*
 * Shows a registration step where the user toggles spoken languages over a full-screen background
 * image. One remembered Boolean state is created per entry of NewUser.spoken_languages, and each
 * becomes a row whose icon and name come from Utils.countryCodes at the same position. The Next
 * button copies the toggles back into NewUser and moves to "reg_password". The back arrow calls
 * MainNav.goBack behind a one-shot guard.
 */
package com.cyranex.socialblank.view.registration

import android.annotation.SuppressLint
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.NewUser
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.ItemNonLazy
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.viewmodel.LoginViewModel

@SuppressLint("UnrememberedMutableState")
@Composable
fun SpokenLangView(model: LoginViewModel?) {

    // Each element is obtained through remember in a fixed order, so the toggles keep their values
    // across recompositions only while the number of stored languages stays the same.
    val a = ArrayList<MutableState<Boolean>>()

    if (a.isEmpty())
        NewUser.spoken_languages.forEach {
            // Each toggle starts from the value already saved for that position, so returning to
            // this screen shows earlier choices.
            a.add(remember { mutableStateOf(it) })
        }

    Box(
        Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Background image
        Image(
            painter = painterResource(id = R.drawable.pic_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        LazyColumn {
            item {
                // Rows are matched to languages by position: the third toggle reads
                // Utils.countryCodes[2], so countryCodes needs at least as many entries as
                // spoken_languages.
                for (t in a) {
                    ItemNonLazy(
                        icon = Utils.getLanguageIcon(
                            LocalContext.current,
                            Utils.countryCodes[a.indexOf(
                                t
                            )]
                        ),
                        title = Utils.getLanguageName(
                            LocalContext.current,
                            Utils.countryCodes[a.indexOf(
                                t
                            )]
                        ),
                        selected = t.value,
                        onClick = { t.value = !t.value },
                        padding = 60
                    )

                }
            }


        }


        // The enabled flag is recomputed from the toggle states on every recomposition.
        LButton(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp),
            stringResource(R.string.bnt_next),
            onClick = {
                if (model != null) {
                    // Save data locally
                    NewUser.spoken_languages = a.map { m -> m.value }.toTypedArray()

                    // Saving and navigating happen only when a model is present.
                    MainNav.navigate("reg_password")
                }

            },
            enabled = Utils.count(a) > 0
        )

        // Remembered so that the guard survives recompositions of this screen.
        val hasClicked: MutableState<Boolean> = remember { mutableStateOf(false) }

        val goBack: () -> Unit = remember(hasClicked) {
            {
                // Repeated taps after the first do nothing, so goBack runs at most once while this
                // state lives.
                if (!hasClicked.value) {
                    hasClicked.value = true
                    MainNav.goBack()
                }
            }
        }

        Icon(
            painter = painterResource(id = R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable(onClick = goBack),
            tint = colorResource(R.color.colorPrimary)
        )
    }
}

@Composable
fun SpokenLangPreview() {
    // Passing null makes the Next button neither save nor navigate.
    SpokenLangView(null)
}
