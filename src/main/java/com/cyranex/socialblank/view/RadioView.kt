/*
 * Shows a radio player page in a WebView inside a modal bottom sheet layout, and covers the player
 * with a tappable overlay for accounts that Utils.isPremium rejects. Tapping the overlay sets
 * showMarket and expands the sheet, which then composes Market with MainNav.pvm. The sheet hides
 * itself again from its handle icon or whenever showMarket is false. On first composition the
 * screen also writes its tab and title into MainNav.
 */
package com.cyranex.socialblank.view

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.MainModel
import com.cyranex.socialblank.utils.Utils
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RadioView() {
    val context = LocalContext.current

    // Keyed on Unit, so it runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        MainNav.bottomTabActive = MainModel.BottomTabActive.home
        MainNav.title = context.getString(R.string.app_name)
    }

    // Null when MainNav.hvm.me is null; that null goes to Utils.isPremium unchanged.
    val me = MainNav.hvm.me?.accountType

    // Gates whether the sheet composes Market. Only the overlay tap sets it, and no path here sets
    // it back to false.
    var showMarket by remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()
    // With skipHalfExpanded set, show() goes from Hidden straight to fully expanded, with no
    // half-open stop.
    val modalSheetStateMarket = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    ModalBottomSheetLayout(sheetContent = {
        Column(
            modifier = Modifier.fillMaxSize().background(colorResource(R.color.background)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The rule icon works as a handle, drawn at twice the standard button icon size so it
            // is easy to tap.
            Icon(
                painter = painterResource(R.drawable.horizontal_rule),
                contentDescription = "Reduce",
                modifier = Modifier.clickable {
                    coroutineScope.launch {
                        modalSheetStateMarket.hide()
                    }
                }.size(ButtonDefaults.IconSize * 2),
                tint = colorResource(R.color.textColor)
            )
            if (showMarket)
                Market(MainNav.pvm)
            else
                coroutineScope.launch {
                    modalSheetStateMarket.hide()
                }
        }
    }, sheetState = modalSheetStateMarket) {
        Box(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            // The factory builds the WebView once, and Compose keeps that view across
            // recompositions.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        // A plain WebViewClient makes the page's own navigation load inside this
                        // WebView rather than in an external browser.
                        webViewClient = WebViewClient()

                        // The player page needs JavaScript enabled to run.
                        settings.javaScriptEnabled = true

                        // Uses the platform's default HTTP agent string. If the property is null,
                        // WebSettings falls back to its built-in user agent.
                        settings.userAgentString = System.getProperty("http.agent");

                        loadUrl("https://player-radio.infomaniak.com/2/prod/big/RADIO_PLAYER_ID")
                    }
                },
                modifier = Modifier
                    .width(310.dp)
                    .height(384.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White),
                update = { webView ->
                    webView.loadUrl("https://player-radio.infomaniak.com/2/prod/big/RADIO_PLAYER_ID")
                }
            )

            // Non-premium accounts get an overlay that opens the market sheet
            if (!Utils.isPremium(me)) {
                // The overlay has the same 310 by 384 dp size and 20 dp corners as the WebView, so
                // it covers the player exactly. Because it sits above the player, it takes the
                // taps the player would otherwise get.
                Box(contentAlignment = Alignment.TopStart) {
                    Box(
                        modifier = Modifier
                            .width(310.dp)
                            .height(384.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(colorResource(R.color.colorPrimary).copy(alpha = .5f))
                            .clickable {
                                coroutineScope.launch {
                                    // The flag is set before show() so that the Market content is
                                    // already composed when the sheet expands.
                                    showMarket = true
                                    modalSheetStateMarket.show()
                                }
                            }
                    )
                    // A 90 dp circle in the primary colour is centred on the overlay, holding a 60
                    // dp white crown as the premium badge.
                    Box(
                        modifier = Modifier
                            .size(90.dp)
                            .clip(CircleShape)
                            .background(
                                color = colorResource(R.color.colorPrimary)
                            )
                            .align(Alignment.Center), contentAlignment = Alignment.TopStart
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.icon_crown),
                            contentDescription = "Need premium",
                            modifier = Modifier
                                .size(60.dp)
                                .align(Alignment.Center),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }
}
