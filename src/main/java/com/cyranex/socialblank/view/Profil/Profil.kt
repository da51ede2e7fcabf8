/*
 * Shows the signed-in user's own profile screen. On first composition it sets the shared
 * navigation flags and title for the profile tab and asks the view model for the current user;
 * reviews load once that user's id is known. The screen is a lazy list inside a modal bottom
 * sheet, and the view model's profilBottomSheet value picks which panel the sheet shows. The sheet
 * state is stored on the view model, and the user's private photos are copied into a snapshot list
 * that feeds the photo grid.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.EditPhotoGrid
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.MainModel
import com.cyranex.socialblank.model.Picture
import com.cyranex.socialblank.view.CertifiedView
import com.cyranex.socialblank.view.HomeSearchView
import com.cyranex.socialblank.view.Market
import com.cyranex.socialblank.view.VisitListViewProfil
import com.cyranex.socialblank.view.VisitListLikeProfil
import com.cyranex.socialblank.viewmodel.ProfilViewModel
import kotlinx.coroutines.launch

// Log tag of the profile screen.
val TAG: String = "PROFIL"

/**
 * The model may be null; then nothing is loaded, the list has no items and the sheet shows only
 * its handle icon.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ProfilView(model: ProfilViewModel?) {
    val context = LocalContext.current
    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        MainNav.bottomTabActive = MainModel.BottomTabActive.profil
        MainNav.showFilter = false
        MainNav.showNewEvent = false
        MainNav.showEventManager = true
        MainNav.showGroupManager = true
        MainNav.showLang = false
        MainNav.title = context.getString(R.string.my_profile)
        model?.getSelf()
    }

    val me = model?.me
    // Reviews are loaded once per loaded user, not on every recomposition.
    LaunchedEffect(me?.id) { me?.let { model?.getReviews(me.id) } }
    val coroutineScope = rememberCoroutineScope()
    // With skipHalfExpanded set, the sheet goes straight from hidden to fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // This runs on every recomposition, but the remembered state is the same instance, so the view
    // model keeps pointing at this sheet.
    model?.bottomSheetState = sheetState

    // The list is remembered but cleared and refilled on each recomposition, so it mirrors
    // me.photos_private. It stays empty while the user or their photos are null.
    val photosPrivate = remember { mutableStateListOf<Picture>() }
    photosPrivate.clear()
    me?.photos_private?.forEach { photo -> photosPrivate.add(photo) }
    // Initializes the product list only when it is still null. The initializer is a nullable
    // function, so nothing happens if it is unset.
    if (model?.productList == null) model?.initProductList?.invoke()
    ModalBottomSheetLayout(sheetContent = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.background)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.horizontal_rule),
                contentDescription = "Reduce", modifier = Modifier
                    .clickable {
                        // hide() suspends, so it is launched in the composition's scope instead of
                        // being called from the click handler.
                        coroutineScope.launch { sheetState.hide() }
                    }
                    .size(ButtonDefaults.IconSize * 2),
                tint = colorResource(id = R.color.textColor)
            )
            when (model?.profilBottomSheet) {
                // Selecting none starts a hide each time the sheet content recomposes with that
                // value.
                ProfilViewModel.DisplaySheet.none -> coroutineScope.launch { sheetState.hide() }
                ProfilViewModel.DisplaySheet.privatePhotos -> EditPhotoGrid(model = model, photos = photosPrivate, isPrivate = true)
                ProfilViewModel.DisplaySheet.certification -> CertifiedView(
                    model = model,
                    onDismiss = { coroutineScope.launch { sheetState.hide() } }
                )
                ProfilViewModel.DisplaySheet.market -> Market(model)
                // model is non-null here: if it were null, the when subject would be null and only
                // the else branch would match.
                ProfilViewModel.DisplaySheet.lastView -> VisitListViewProfil(model!!)
                ProfilViewModel.DisplaySheet.lastLike -> VisitListLikeProfil(model!!)
                // The search panel uses the shared home view model from MainNav, not this profile
                // model.
                ProfilViewModel.DisplaySheet.searchUser -> HomeSearchView(
                    hvm = MainNav.hvm,
                    close = { coroutineScope.launch { sheetState.hide() } }
                )
                else -> {}
            }
        }
    }, content = {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ProfilLazyContent returns a function over the list scope, which is called here with
            // this column's scope to add its items.
            model?.let { ProfilLazyContent(it, me, sheetState)(this) }
        }
    }, sheetState = sheetState)


}
