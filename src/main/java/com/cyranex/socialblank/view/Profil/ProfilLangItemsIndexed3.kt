/*
 * Draws one lazy-list row per index. When the Boolean flag at that index in items is true, the row
 * shows the matching language's image at 40 by 40 dp, followed by a horizontal gap. When the flag
 * is false, the row draws nothing.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.utils.Constants

class ProfilLangItemsIndexed3 constructor(private val items: Array<Any>, private val langues: Array<Constants.itemSpokenLang>) :
    @Composable (LazyItemScope, Int) -> Unit {


    @Composable
    override operator fun invoke(p1: LazyItemScope, p2: Int) {
        // items and langues are read at the same index, so they must line up and be longer than
        // p2. A non-Boolean entry throws ClassCastException.
        if(items[p2] as Boolean){
            Image(
                painter = painterResource(langues[p2].image),
                langues[p2].name,
                modifier = Modifier.width(40.dp).height(40.dp)

            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.space20)))
        }

    }

}
