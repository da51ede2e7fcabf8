/*
 * Builds the profile's action buttons as two rows inside a padded column. Each tap either writes a
 * field on the view model and then navigates through MainNav, or picks which sheet to display and
 * then opens the shared bottom sheet. The view model is the state shared with those destinations,
 * so every handler writes to it before navigating or showing. The edit button takes the prebuilt
 * ProfilBtnEditClick handler instead of an inline lambda.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.BntProfilWithText
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.viewmodel.ProfilViewModel
import kotlinx.coroutines.launch

// Button block of the profile screen: two rows of buttons, each wired to the view model,
// navigation or the bottom sheet.
@Composable
fun ProfilBtnView(model: ProfilViewModel?, bottomSheetState : ModalBottomSheetState) {
    // show() on the sheet state is a suspend function, so it needs this scope; it is tied to the
    // composition and is cancelled when this view leaves it.
    val coroutineScope = rememberCoroutineScope()
    Column (modifier = Modifier.padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
        // SpaceEvenly splits the free width equally before, between and after the three buttons.
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top){

            BntProfilWithText(60, 35, R.color.colorPrimary, R.drawable.settings, R.string.option){
                // The detail content is set before navigating so the "showDetail" route can use
                // it. With a null model, navigation still happens but no detail is set.
                model?.detail = { ProfilBtnSettingContent(model) }
                MainNav.navigate("showDetail")
            }

            // The edit button in the middle gets 70 and 45, where its neighbours get 60 and 35, so
            // it stands out from the buttons on either side.
            BntProfilWithText(70, 45, R.color.colorPrimary, R.drawable.pencil, R.string.edit, ProfilBtnEditClick)

            BntProfilWithText(60, 35, R.color.colorPrimary, R.drawable.shopping_cart, R.string.premium){
                // The sheet content is chosen before the sheet opens, so it never shows the
                // previous selection.
                model?.profilBottomSheet = ProfilViewModel.DisplaySheet.market
                // launch returns at once, so the tap handler does not wait for the sheet animation
                // to finish.
                coroutineScope.launch {
                    bottomSheetState.show()
                }
            }

        }

        // This row holds only two buttons, so SpaceEvenly leaves wider gaps here than in the
        // three-button row above.
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top){

            BntProfilWithText(60, 35, R.color.colorPrimary, R.drawable.person, R.string.friendList){
                // With a null model the friends list still opens, but no status is set.
                model?.status = Constants.StateLoadData.enable
                // The status is written before navigating, so the friends list reads enable when
                // it opens.
                MainNav.navigate("friendslist")
            }

            // Follows the same order as the premium button: the certification sheet is selected
            // first, then show() is launched.
            BntProfilWithText(60, 35, R.color.colorPrimary, R.drawable.verified_user, R.string.certified){
                model?.profilBottomSheet = ProfilViewModel.DisplaySheet.certification
                coroutineScope.launch {
                    bottomSheetState.show()
                }

            }

        }

    }
}
