/*
 * Shows a profile completion card driven entirely by ProfilViewModel state. The composable
 * collects six StateFlows, passes the progress value and statusProgress to CustomProgressBar, and
 * adds one StatusRow per condition only while at least one of the five checks is false. Nothing is
 * drawn when the model is null.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.viewmodel.ProfilViewModel

// Profile completion card: a progress bar, followed by all status rows while any item is still missing.
@Composable
fun ProgressBarView(model: ProfilViewModel?) {
    model?.let {
        // collectAsState subscribes to each flow, so any change recomposes the card with fresh
        // values.
        val hasProfilePhoto by model.hasProfilePhoto.collectAsState()
        val hasDescription by model.hasDescription.collectAsState()
        val hasThreePhotos by model.hasThreePhotos.collectAsState()
        val isEmailVerified by model.isVerified.collectAsState()
        val hasPrivatePhoto by model.hasPrivatePhoto.collectAsState()
        val completionProgress by model.completionProgress.collectAsState()

        // Modifier order matters here. Clip comes before background so the fill takes the rounded
        // shape, and padding comes after so the 15dp inset is filled too. Together with the
        // Column's 16dp, content sits 31dp inside the edge.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .clip(RoundedCornerShape(20.dp)) // Ajoutez des coins arrondis
                .background(colorResource(id = R.color.otherButtonColor)) // Couleur de fond
                .padding(15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                CustomProgressBar(
                    model.statusProgress,
                    progress = completionProgress.toFloat(),
                    modifier = Modifier.fillMaxWidth()
                )

                // Reads the flows' current values directly. For example, if only the email is
                // unverified, all five rows appear, four of them for conditions already met.
                if (!model.hasProfilePhoto.value || !model.hasDescription.value || !model.hasThreePhotos.value || !model.isVerified.value || !model.hasPrivatePhoto.value) {
                    Spacer(modifier = Modifier.height(16.dp))
                    StatusRow(model.statusProgress, hasProfilePhoto, R.string.condition_1)
                    StatusRow(model.statusProgress, hasDescription, R.string.condition_2)
                    StatusRow(model.statusProgress, hasThreePhotos, R.string.condition_3)
                    StatusRow(model.statusProgress, isEmailVerified, R.string.condition_4)
                    StatusRow(model.statusProgress, hasPrivatePhoto, R.string.condition_5)
                }
            }
        }
    }
}
