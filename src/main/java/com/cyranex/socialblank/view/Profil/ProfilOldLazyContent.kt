/*
 * Supplies the profile screen's lazy list content: an instance is a function on LazyListScope,
 * usable as a lazy column's content block. Invoking it adds one item stacking the profile
 * sections, then a trailing spacer item; the view model and sheet state go to the sections that
 * need them.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.viewmodel.ProfilViewModel

class ProfilOldLazyContent(
    private val user: User?,
    private val model: ProfilViewModel,
    private val state: ModalBottomSheetState
) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalMaterialApi::class)
    override fun invoke(LazyColumn : LazyListScope) {
        // All sections share one item, so they compose as a single entry rather than lazily one by
        // one.
        LazyColumn.item {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // With a null user, the safe calls hand null to each section rather than failing.
                ProfilPic(user?.photos)
                ProfilName(user)
                ProfilLikeReview(model, user, state)
                Divider(color = Color.Gray.copy(.4f))
                ProgressBar(model)
                Divider(color = Color.Gray.copy(.4f))
                ProfilBtn(model,state)
                ProfilLang(user)
                Divider(color = Color.Gray.copy(.4f))
                ProfilPrivatePic(model, user?.photos_private, state)
                Divider(color = Color.Gray.copy(.4f))
                ProfilDescription(user?.description)
                Divider(color = Color.Gray.copy(.4f))
                ProfilInterest(user?.category)
                Divider(color = Color.Gray.copy(.4f))
                ProfilReview(model)
            }
        }
        LazyColumn.item { DefaultSpaceScreen() }
    }
}
