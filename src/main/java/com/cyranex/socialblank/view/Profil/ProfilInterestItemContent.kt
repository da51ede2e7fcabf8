/*
 * Renders one cell of a lazy list of interests, where items holds one Boolean flag per interest
 * index and only entries flagged true produce any UI. The index is shifted by one before Utils is
 * asked for the interest's icon resource and name. Each shown entry is a Box with end padding,
 * holding a centred column with a 50 dp image above a bold, centred label in the text colour
 * resource. An entry that is not a Boolean makes the cast throw.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.utils.Utils

class ProfilInterestItemContent(private val items: Array<Any?>) {

    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        // only interests flagged as selected are shown
        if (items[p2] as Boolean) {
            val context = LocalContext.current
            // Example: p2 = 0 gives pos = 1, so the first array entry asks Utils for interest 1.
            val pos = p2 + 1
            val iconId = Utils.getInterestIcon(context,pos)
            val txt = Utils.getInterestName(pos)
            // Only the end side gets 10 dp padding, which spaces this entry from the next one.
            Box(modifier = Modifier
                .padding(0.dp, 0.dp, 10.dp, 0.dp), contentAlignment = Alignment.TopStart) {
                val icon = Utils.getInterestIcon(LocalContext.current,pos)
                Column(modifier = Modifier.align(Alignment.Center), Arrangement.spacedBy(5.dp), Alignment.CenterHorizontally) {
                    Image(painter = painterResource(icon), contentDescription = "interest_$p2", modifier = Modifier.size((50).dp))
                    val txt = Utils.getInterestName(pos)
                    Text(text = txt, color = colorResource(R.color.textColor), fontSize = (15).sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                }
            }
        }
    }

}
