/*
 * Shows the app's launch screen and starts the startup flow. A one-time effect checks the app
 * version, then refreshes the saved token through the LoginViewModel unless the version callback
 * sent the user to "bad_version". The layout is a primary-colored full-screen Box: four
 * translucent Circle shapes sit behind a centered logo. Circle clips a Box to a circle and fills
 * it with one color.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import android.util.Log
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.services.ApiClient
import com.cyranex.socialblank.utils.checkVersion
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.viewmodel.LoginViewModel

/**
 * Runs the version check and token refresh once on entry, then draws the circles and the logo over
 * the primary background.
 */
@Composable
fun LaunchScreen(
    lvm:LoginViewModel,
) {
    // Read here because a CompositionLocal can only be read in composable scope, not inside the
    // effect's suspend block.
    val context= LocalContext.current


    // Keyed on Unit, so the token is read and refreshToken is called once when the screen enters
    // composition, not again on recomposition. The app's version is checked first: a version the
    // server no longer accepts shows BadVersion instead; an unanswered check lets the app start.
    LaunchedEffect(Unit) {
        // Read right after checkVersion returns, so only a callback that runs before that return
        // can stop the token refresh.
        var badVersion = false
        try {
            checkVersion(ApiClient(context)) { badVersion = true; MainNav.navigate("bad_version") }
        } catch (e: Exception) {
            // If the check throws, badVersion stays false, so the app still goes on to refresh the
            // token.
            Log.e("LaunchScreen", "Version check failed: ${e.message}")
        }
        if (!badVersion) {
            val token = Preferences.getToken(context)
            lvm.refreshToken(context,token)
        }

    }
    // Its Center alignment places the logo. The circle layer is a sibling that fills the screen,
    // so it does not move the logo.
    Box(
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.colorPrimary)),
        contentAlignment = Alignment.Center
    ) {
        // TopStart makes each circle's offset count from the screen's top-left corner.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // It spans x from -130 to 270 and y from -250 to 150 dp, so it runs off the top-left
            // edges.
            Circle(
                modifier = Modifier
                    .size(400.dp)
                    .offset(x = (-130).dp, y = (-250).dp),
                color = colorResource(id = R.color.colorPrimary2).copy(alpha = 0.7f)
            )
            Circle(
                modifier = Modifier
                    .size(350.dp)
                    .offset(x = 100.dp, y = 300.dp),
                color = colorResource(id = R.color.colorPrimary2).copy(alpha = 0.5f)
            )
            Circle(
                modifier = Modifier
                    .size(300.dp)
                    .offset(x = (-100).dp, y = 120.dp),
                color = colorResource(id = R.color.colorPrimary3).copy(alpha = 0.6f)
            )
            // Children are drawn in order, so this circle is painted over the earlier ones, and
            // the logo is painted over all of them.
            Circle(
                modifier = Modifier
                    .size(220.dp)
                    .offset(x = 130.dp, y = (-130).dp),
                color = colorResource(id = R.color.colorPrimary3).copy(alpha = 0.8f)
            )
        }
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = "Logo",
            modifier = Modifier
                .size(200.dp)
                .clip(RoundedCornerShape(20.dp))
        )
    }


}

@Composable
fun Circle(modifier: Modifier, color: Color) {
    // The clip must come before the background; in the other order the fill would be a square.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(color)
    )
}
