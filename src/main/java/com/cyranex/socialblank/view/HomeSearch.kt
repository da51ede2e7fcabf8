/*
 * Builds the user-search screen: a query field bound to the view model's textSearch, a search
 * button that depends on the stored user's accountType, and a result area chosen by the view
 * model's stautsSearchUser. Typing writes straight into hvm.textSearch, and the clear button
 * resets it. The search button hides the keyboard, calls refreshSearchUser and then sets the
 * status to enable. ResultView decodes usersSearch from a JSON string with Gson on every
 * composition. It shows a background image with a message for notLaunch, noData and error, and
 * otherwise a grid of results with an optional trailing status cell.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.EmptySearchWithoutAction
import com.cyranex.socialblank.controller.EmptySearchWithoutActionWithoutTitle
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.viewmodel.DisplaySheet
import com.cyranex.socialblank.viewmodel.HomeViewModel

import java.util.ArrayList

val searchList = mutableListOf<DetailOtherUser>()

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun HomeSearchView(hvm: HomeViewModel, close: () -> Unit) {
    // Snapshot of the query for this composition. The field, the clear button's colour and both
    // enabled flags read this copy, while every write goes back through hvm.textSearch.
    val textSearch = hvm.textSearch
    val context = LocalContext.current
    // Read from Preferences on each composition and may be null; the search button treats null as
    // a signed-out session.
    val currentUser = Preferences.getCurrentUser(context)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp, 0.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // May be null when no software keyboard is attached, hence the safe call when hiding
            // it.
            val keyboardController = LocalSoftwareKeyboardController.current
            // Holds no local state: it shows textSearch and sends each edit to hvm.textSearch, so
            // the view model is the only owner of the query.
            OutlinedTextField(
                value = textSearch,
                onValueChange = {
                    hvm.textSearch = it
                },
                singleLine = false,
                maxLines = 1,
                label = {
                    Text(stringResource(id = R.string.research))
                },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Text
                ),
                textStyle = TextStyle(
                    color = colorResource(id = R.color.textColor),
                ),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = colorResource(id = R.color.textColor),
                    unfocusedBorderColor = colorResource(id = R.color.textColor)
                ),
                trailingIcon = {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Clear button: when the query is empty it is disabled and drawn in
                        // otherButtonColor, and once any text exists it turns cancelColor and
                        // empties the query on click.
                        IconButton(
                            onClick = {
                                hvm.textSearch = ""
                            },
                            modifier = Modifier
                                .height(30.dp)
                                .clip(CircleShape)
                                .aspectRatio(1f)
                                .background(
                                    if (textSearch.isNotEmpty()) colorResource(id = R.color.cancelColor) else colorResource(
                                        id = R.color.otherButtonColor
                                    )
                                )
                                .padding(5.dp, 0.dp),
                            enabled = textSearch.isNotEmpty(),
                        ) {
                            Icon(Icons.Filled.Close, contentDescription = null)
                        }
                    }
                },
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(10.dp)
            )

            // Enabled only with a non-empty query. It takes one of three paths: no stored user, an
            // allowed account type, or any other account. The type check is an exact,
            // case-sensitive string match, so "gold" searches, while "Gold" or "free" opens the
            // market sheet.
            IconButton(
                onClick = {
                    if (currentUser == null) {
                        // Clears the stored token before navigating, so the login screen starts
                        // with no session.
                        Preferences.setToken(context, null)
                        MainNav.navigate("login")
                    } else if (
                        // Search is limited to silver, gold and certified accounts
                        currentUser.accountType == "silver"
                        || currentUser.accountType == "gold"
                        || currentUser.accountType == "certified"
                    ) {
                        // The status is assigned after refreshSearchUser returns, so any status
                        // that call sets synchronously is replaced by enable.
                        keyboardController?.hide()
                        hvm.refreshSearchUser()
                        hvm.stautsSearchUser = Constants.StateLoadSearch.enable
                    } else {
                        // Opens the market sheet on MainNav.hvm rather than on the hvm passed to
                        // this function.
                        MainNav.hvm.homeBottomSheet = DisplaySheet.market
                    }
                },
                enabled = textSearch.isNotEmpty(),
                modifier = Modifier
                    .height(50.dp)
                    .clip(CircleShape)
                    .aspectRatio(1f)
                    .background(
                        if (textSearch.isNotEmpty()) colorResource(id = R.color.colorPrimary) else colorResource(
                            id = R.color.otherButtonColor
                        )
                    )
                    .padding(5.dp, 0.dp)
            ) {
                Icon(Icons.Filled.Search, contentDescription = null)
            }
        }
        // A new state holder is created on each composition of this function because it is not
        // remembered, so ResultView always receives the latest query and anything written to it is
        // lost on the next recomposition.
        ResultView(hvm, mutableStateOf<String>(textSearch))
    }
}

/**
 * Chooses what to show below the search bar from model.stautsSearchUser, decoding
 * model.usersSearch into a list of users first. A null model leads to the final branch, which then
 * shows an empty grid with no trailing cell.
 */
@Composable
fun ResultView(model: HomeViewModel?, sharedText: MutableState<String>) {
    val gson = Gson()
    // A TypeToken is needed because the list's element type is erased at runtime, and Gson needs
    // it to build DetailOtherUser objects instead of generic maps.
    val userListType = object : TypeToken<ArrayList<DetailOtherUser?>?>() {}.type
    // A null model or a null usersSearch yields an empty list. Otherwise the JSON is decoded again
    // on every recomposition of this function.
    val userList: ArrayList<DetailOtherUser> =
        if (model?.usersSearch == null) ArrayList() else gson.fromJson(model.usersSearch, userListType)

    when (model?.stautsSearchUser) {
        // Before any search, a cropped background image fills the area and a centred prompt is
        // drawn over it.
        Constants.StateLoadSearch.notLaunch -> {
            Box() {
                Image(
                    painterResource(id = R.drawable.no_data_grid),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )

                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                ) {
                    EmptySearchWithoutAction(
                        R.string.research,
                        R.drawable.search,
                        R.string.empty_search
                    )
                }
            }
        }

        // Same background as the idle state, but with a person icon and a not-found message and no
        // title.
        Constants.StateLoadSearch.noData -> {
            Box() {
                Image(
                    painterResource(id = R.drawable.no_data_grid),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )

                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                ) {
                    EmptySearchWithoutActionWithoutTitle(
                        R.drawable.person,
                        R.string.not_found
                    )
                }
            }
        }

        // Same background, with a centred card carrying the server-error text.
        Constants.StateLoadSearch.error -> {
            Box(
            ) {
                Image(
                    painterResource(id = R.drawable.no_data_grid),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )

                Box(
                    Modifier.Companion
                        .align(Alignment.Center)
                ) {
                    // The background and border share one 8dp rounded shape, so the 2dp solid
                    // border follows the 80% alpha fill exactly.
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .background(
                                colorResource(id = R.color.colorPrimary).copy(alpha = 0.8f),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .border(
                                width = 2.dp,
                                color = colorResource(id = R.color.colorPrimary),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(16.dp)
                    ) {
                        Text(
                            stringResource(id = R.string.error_serv_no_respond),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = colorResource(
                                    id = R.color.textColor
                                ),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                }
            }
        }

        else -> {
            // Adaptive columns fit as many cells as allow at least 150dp each. For example, a
            // 360dp width minus 2×12dp horizontal padding leaves 336dp, giving 2 columns of 168dp.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(150.dp),
                contentPadding = PaddingValues(12.dp, 16.dp)
            ) {
                // One cell per decoded user. resultGridItem gets the whole list plus the index
                // rather than a single element.
                items(userList.size) { index ->
                    resultGridItem(
                        userList,
                        model,
                        index
                    )
                }
                // Adds at most one extra cell after the results: a status cell for enable, a
                // spinner for isLoading, and nothing for any other value, including null.
                when (model?.stautsSearchUser) {
                    Constants.StateLoadSearch.enable -> {
                        item {
                            // The status cell gets the query wrapped in sharedText along with the
                            // model.
                            resultGridStatusItem(model, sharedText)
                        }
                    }

                    Constants.StateLoadSearch.isLoading -> {
                        item {
                            // The spinner takes a single grid cell after the last result rather
                            // than covering the screen.
                            CircularProgressIndicator()
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
