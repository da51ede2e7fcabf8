package com.cyranex.socialblank.view

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.view.Profil.TAG

@Composable
fun BadVersion(){
    val uriHandler = LocalUriHandler.current
    // The click handler uses this context to start the store activities.
    val context = LocalContext.current

    // The outer column fills the screen and centres the inner block both vertically and
    // horizontally.
    Column (
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The inner column keeps 20dp of side padding and puts 30dp between the title, the text
        // and the badge.
        Column  (
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(30.dp)
        ){
            Text(
                stringResource(R.string.bad_version_title),
                color = colorResource(R.color.textColor),
                style = TextStyle(
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp,
                ),
            )
            Text(
                stringResource(R.string.bad_version_text),
                color = colorResource(R.color.textColor),
                style = TextStyle(
                    fontFamily = FontFamily.Default,
                    fontSize = 16.sp,
                ),
            )
            // The badge is 200dp wide, and a tap does nothing while MainNav.storeURL is null.
            Image(
                painterResource(R.drawable.google_play_badge),
                contentDescription = "GooglePlay",
                modifier = Modifier
                    .width(200.dp)
                    .clickable {
                        if (MainNav.storeURL != null) {

                            // Open the store app with the package id taken from the store URL,
                            // falling back to the URL itself
                            try {
                                var packageName = MainNav.storeURL!!.split("=")[1]
                                Log.d(TAG, packageName)
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=${packageName}")
                                    )
                                )
                            } catch (e: Exception) {
                                // The fallback hands the unmodified store URL to whatever handles
                                // ACTION_VIEW, such as a browser.
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainNav.storeURL)))
                            }
                        }
                    },
            )
        }
    }
}

/**
 * Renders the same screen in the IDE preview.
 */
@Preview
@Composable
fun BadVersionPreview() {
    BadVersion()
}
