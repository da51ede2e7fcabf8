/*
 * Shows a registration screen where the user toggles interest categories over a background image,
 * then either saves the choice or skips ahead. One Boolean state is created per entry in
 * Utils.interests, and every entry starts selected. The rows flip these states, and the bottom
 * button reads them to build a string of "1"/"0" flags for NewUser.categories. If any entry is
 * selected, the same flags go to the view model as an array; otherwise the screen navigates to
 * "reg_description".
 */
package com.cyranex.socialblank.view.registration

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.NewUser
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.ItemNonLazy
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.viewmodel.ProfilViewModel

@Composable
fun CategoryView(model: ProfilViewModel?) {
    // The list itself is rebuilt on every recomposition, but each element comes from remember, so
    // the toggled values persist as long as Utils.interests keeps the same length and order
    // between compositions.
    var categories = ArrayList<MutableState<Boolean>>()
    val context = LocalContext.current

    Utils.interests.forEach { item ->
        categories.add(remember { mutableStateOf(true) })
    }

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // BACKGROUND
        Image(
            painter = painterResource(id = R.drawable.pic_background),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )

        LazyColumn(content = {
            item {
                Column {
                    categories.indices.forEach { i ->
                        // Interest ids start at 1, list positions at 0
                        ItemNonLazy(
                            icon = Utils.getInterestIcon(context, (i+1)),
                            title = Utils.getInterestName(i+1),
                            selected = categories[i].value,
                            { categories[i].value = !categories[i].value },
                            10
                        )
                    }
                }
            }
        })

        // Computed during composition from the toggled states, so tapping a row re-evaluates it
        // and switches the button label and the branch taken on click.
        val hasSelected = Utils.count(categories) > 0

        LButton(modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = 20.dp),
            text = stringResource(
                if (hasSelected) R.string.bnt_next
                else R.string.bnt_skip),
            onClick = {
                var txtCategories = categories.map { it.value }.joinToString("") {
                    // Each flag keeps its list position, so with three interests toggled true,
                    // false, true the string is "101", where position i stands for interest id
                    // i+1.
                    if (it) "1" else "0"
                }
                NewUser.categories = txtCategories

                if (hasSelected) {
                    // NewUser.categories is set before this point, so the string is stored even
                    // when the model is null; with a null model this branch sends nothing and does
                    // not navigate.
                    model?.updateUser(
                        categories.map { it.value }.toTypedArray(),
                        success = ::CategoryUpdateSucceeded,
                        error = { CategoryUpdateFailed(context) }
                    )
                } else MainNav.navigate("reg_description")
            })

        // VARIABLE TO HANDLE BACK BUTTON CLICK
        var clicked by remember {mutableStateOf(false)}
        // BACK BUTTON
        Icon(
            painter = painterResource(id = R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable {
                    // The flag stays true after the first tap, so repeated taps while the screen
                    // is still shown call goBack only once.
                    if (!clicked) {
                        clicked = true
                        MainNav.goBack()
                    }
                },
            tint = colorResource(id = R.color.colorPrimary)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun CategoryPreview() {
    // Passing null turns the update call into a no-op, so the preview renders without a view
    // model.
    CategoryView(null)
}
