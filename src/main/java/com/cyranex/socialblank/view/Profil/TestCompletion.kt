/*
 * Builds a Compose screen that shows five boolean profile flags from the view model as labeled
 * switches, then five status rows that pair the view model's status with each flag and a condition
 * string resource. Each state flow is collected once at the top, so any change to a flag
 * recomposes both the switch and the status row that read it. Toggling a switch goes back through
 * the view model's setter rather than changing local state. The file also maps a load state to an
 * animation callback, and defines a preview that runs the view model's progress update before
 * rendering.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

@Composable
fun TestCompletion(viewModel: TestCompletionViewModel) {
    // collectAsState subscribes to the flow, and reading .value below makes this composable
    // recompose whenever the flow emits a new value.
    val hasProfilePhoto = viewModel.hasProfilePhoto.collectAsState()
    val hasDescription = viewModel.hasDescription.collectAsState()
    val hasThreePhotos = viewModel.hasThreePhotos.collectAsState()
    val isVerified = viewModel.isVerified.collectAsState()
    val hasPrivatePhoto = viewModel.hasPrivatePhoto.collectAsState()
    val completionProgress = viewModel.completionProgress.collectAsState()

    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {


        // Each switch is controlled by state: checked comes from the collected flow, so it only
        // changes on screen after the setter causes that flow to emit the new value.
        SwitchRow("Has Profile Photo", hasProfilePhoto.value) { viewModel.setHasProfilePhoto(it) }
        SwitchRow("Has Description", hasDescription.value) { viewModel.setHasDescription(it) }
        SwitchRow("Has Three Photos", hasThreePhotos.value) { viewModel.setHasThreePhotos(it) }
        SwitchRow("Is Verified", isVerified.value) { viewModel.setIsVerified(it) }
        SwitchRow("Has Private Photo", hasPrivatePhoto.value) { viewModel.setHasPrivatePhoto(it) }

        Spacer(modifier = Modifier.height(16.dp))

        Spacer(modifier = Modifier.height(16.dp))

        // All five status rows get the same viewModel.status value. Each row differs only in its
        // flag and its string resource id, and the rows follow the same order as the switches
        // above.
        StatusRow(
            viewModel.status,
            hasProfilePhoto.value,
            R.string.condition_1
        )
        StatusRow(
            viewModel.status,
            hasDescription.value,
            R.string.condition_2
        )
        StatusRow(
            viewModel.status,
            hasThreePhotos.value,
            R.string.condition_3
        )
        StatusRow(
            viewModel.status,
            isVerified.value,
            R.string.condition_4
        )
        StatusRow(
            viewModel.status,
            hasPrivatePhoto.value,
            R.string.condition_5
        )
    }
}

@Composable
fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // SpaceBetween puts the label at the left edge and the switch at the right edge of the
    // full-width row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = label,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.Blue,
                uncheckedThumbColor = Color.Gray
            )
        )
    }
}


/**
 * LOADING and ERROR both call isAnimating(true), and LOADED calls isAnimating(false). Any other
 * state calls nothing, so the caller keeps its previous animation value.
 */
fun updateAnimationState(state: StateLoadData, isAnimating: (Boolean) -> Unit, opacity: (Float) -> Unit) {
    when (state) {
        StateLoadData.LOADING -> {
            isAnimating(true)
        }
        StateLoadData.LOADED -> {
            isAnimating(false)
        }
        StateLoadData.ERROR -> {
            isAnimating(true)
        }
        else -> {

        }
    }
}

@Preview(showBackground = true)
@Composable
fun TestCompletionPreview() {
    // updateCompletionProgress runs once, before the view model is handed to the screen, so the
    // preview renders after that update has been applied.
    val viewModel = TestCompletionViewModel().apply {
        updateCompletionProgress()
    }
    TestCompletion(viewModel)
}
