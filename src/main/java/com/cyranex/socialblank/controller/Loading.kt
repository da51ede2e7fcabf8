/*
 * Fills all the space its parent allows and centres one indeterminate CircularProgressIndicator,
 * tinted with the colorPrimary colour resource, so the spinner covers whatever area it is placed
 * in.
 */
package com.cyranex.socialblank.controller

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.cyranex.socialblank.R

/** Full-screen spinner. */
@Composable
fun Loading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = colorResource(R.color.colorPrimary))
    }
}
