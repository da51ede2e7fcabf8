/*
 * Shows a full-screen terms web page with a back icon at the top left and, when showValidation is
 * true, a validate button at the bottom center. The Box draws children in order, so the icon and
 * button sit on top of the WebView. Validating sets NewUser.acceptCGU to true and then calls
 * MainNav.goBack(). The back icon only calls goBack and leaves the flag unchanged.
 */
package com.cyranex.socialblank.view

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.NewUser

@Composable
fun CGU(showValidation: Boolean) {
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
    // The factory builds the WebView once. Update runs after it and again on later recompositions,
    // loading the same URL each time.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // A plain WebViewClient keeps followed links inside this WebView instead of
                // handing them to an external browser.
                webViewClient = WebViewClient()
                settings.javaScriptEnabled = true
                // Uses the JVM http.agent system property in place of the WebView's default user
                // agent.
                settings.userAgentString = System.getProperty("http.agent")
                loadUrl("https://terms.example/terms/")
            }
        },
        update = { webView ->
            webView.loadUrl("https://terms.example/terms/")
        },
    )
        // When this is false, the page is read-only and nothing here changes the acceptance flag.
        if (showValidation)
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(20.dp)
            ) {
                // The flag is set before goBack, so it is already true when navigation leaves this
                // screen.
                Button(
                    onClick = {
                        NewUser.acceptCGU = true
                        MainNav.goBack()
                    },
                    colors = ButtonDefaults.buttonColors(

                        backgroundColor = Color.LightGray
                    )
                ) {
                    Text(stringResource(R.string.bnt_validate))
                }

            }
        // The icon is twice the Material button icon size, 18dp × 2 = 36dp.
        Icon(
            painter = painterResource(id = R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable { MainNav.goBack() },
            tint = colorResource(id = R.color.colorPrimary)
        )
    }
}

/**
 * Previews the screen with the validate button shown.
 */
@Preview(showBackground = true)
@Composable
fun CGUpreview(){
    CGU(true)
}
