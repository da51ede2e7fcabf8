/*
 * Declares top-level Compose colors as packed ARGB literals; the 80-suffixed trio feeds
 * DarkColorScheme and the 40-suffixed trio feeds LightColorScheme in Theme.kt, while the rest are
 * available for direct use.
 */
package com.cyranex.socialblank.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val PrimaryColor = Color(0xFFFDA858)
val BackgroundColor = Color(0xFFFFE8F0)
val LightTextColor = Color(0xFF758684)
val SecondaryColor = Color(0xFF593153)
val PlaceholderColor = Color(0xFFE5E5E5)
val LightPrimaryColor = Color(0xFFFFF6EE)
