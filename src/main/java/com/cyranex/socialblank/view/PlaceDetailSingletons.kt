/*
 * Holds two shared icon slots, a camera and a pencil, each drawn at 50 dp and tinted with the
 * primary color resource so they look the same wherever they are reused.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

/**
 * The RowScope receiver means this lambda can only be invoked from Row-scoped content; the string
 * is its accessibility description.
 */
val cameraIcon: @Composable RowScope.() -> Unit = {
    Icon(
        painterResource(R.drawable.camera_alt),
        "Suggest pic",
        Modifier.size(50.dp),
        colorResource(id = R.color.colorPrimary))
}

val pencilIcon: @Composable RowScope.() -> Unit = {
    Icon(
        painterResource(R.drawable.pencil),
        "Suggest modification",
        Modifier.size(50.dp),
        colorResource(id = R.color.colorPrimary))
}
