/*
 * Builds the profile screen's lazy list as a function over LazyListScope, adding one item per
 * profile section in a fixed top-to-bottom order between two 16 dp spacers. The constructor's view
 * model, user and bottom sheet state are handed to the sections that take them.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.viewmodel.ProfilViewModel

class ProfilLazyContent(private val pvm:ProfilViewModel,private val me:User?,private val bottomSheetState: ModalBottomSheetState):(LazyListScope)-> Unit{
    override fun invoke(lazyColumn: LazyListScope) {
        // Fixed leading item that captures nothing
        lazyColumn.item {
            Spacer(modifier = Modifier.height(16.dp))
        }
        lazyColumn.item {
            // me may be null; the safe call then passes null photos, and the section also receives
            // the null user.
            ProfilPicNameView(pvm,me?.photos, me)
        }
        lazyColumn.item {
            ProgressBarView(pvm)
        }
        lazyColumn.item {
            ProfilLikeReviewView(pvm,me,bottomSheetState)
        }
        lazyColumn.item {
            ProfilBtnView(pvm, bottomSheetState)
        }
        lazyColumn.item {
            ProfilDescription(pvm,me)
        }
        lazyColumn.item {
            ProfilSpokenLang(pvm,me)
        }
        lazyColumn.item {
            ProfilPrivatePicView(pvm,me?.photos_private, bottomSheetState)
        }
        lazyColumn.item {
            profilInterest(pvm,me)
        }
        lazyColumn.item{
            // Like ProgressBarView, this section gets only the view model and not the user.
            ProfilReviewView(pvm)
        }
        // Fixed trailing item that captures nothing
        lazyColumn.item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
