/*
 * Compose screen where the user enters a free-text description during registration. The text field
 * is prefilled from NewUser.description and edited in local state. The bottom button reads "skip"
 * when the text is empty and "validate" otherwise. On a tap it stores the text in NewUser, then
 * either goes home at once when the text is empty, or calls updateUser on the view model. That
 * call navigates home on success and shows a toast on error. A back arrow calls MainNav.goBack,
 * and Loading() is drawn while the view model reports loading.
 */
package com.cyranex.socialblank.view.registration

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.Loading
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.NewUser
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.viewmodel.ProfilViewModel

/**
 * Screen that might be used to make the user add a description
 */
@Composable
fun DescriptionView(model: ProfilViewModel?) {
    // The state is seeded from NewUser.description only on first composition, so later changes to
    // NewUser are not re-read.
    val state = remember { mutableStateOf(NewUser.description) }
    val context = LocalContext.current

    // Box children are drawn in order, so the loading indicator, button and arrow all sit above
    // the background and the list.
    Box(contentAlignment = Alignment.TopStart) {
        Image(painter = painterResource(id = R.drawable.pic_background), contentDescription = null,
            modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        LazyColumn(Modifier.fillMaxHeight()) {
            item {
                TextField(value = state.value, onValueChange = { state.value = it })
            }
        }
        // The safe call treats a null model as not loading.
        if (model?.loading == true) {
            Loading()
        }
        LButton(modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp),
            text = stringResource(if (state.value.isEmpty()) R.string.bnt_skip else R.string.bnt_validate),
            onClick = {
                if (model != null) {
                    // The text is saved before branching, so NewUser keeps it even if updateUser
                    // later fails.
                    NewUser.description = state.value
                    // An empty description skips updateUser entirely.
                    if (state.value.isEmpty())
                        MainNav.navigate("home")
                    else {
                        model.updateUser(
                            description = state.value,
                            success = { MainNav.navigate("home") },
                            error = {
                                Toast.makeText(context, "An error occurred, please retry.", Toast.LENGTH_LONG).show()
                            })
                    }
                }
            })
        // Guards against navigating back more than once on repeated taps
        val hasClicked = remember { mutableStateOf(false) }
        Icon(painter = painterResource(id = R.drawable.arrow_back), contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable {
                    // hasClicked is never reset in this composition, so only the first tap goes
                    // back.
                    if (!hasClicked.value) {
                        hasClicked.value = true
                        MainNav.goBack()
                    }
                },
            tint = colorResource(id = R.color.colorPrimary))
    }
}

@Preview
@Composable
@Suppress("UNUSED")
fun DescriptionPreview() {
    // With a null model the button does nothing and no loading indicator appears.
    DescriptionView(null)
}
