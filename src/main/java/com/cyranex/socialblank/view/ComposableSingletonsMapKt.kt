package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

/** ComposableSingletons file for lambda values in Map.kt */
@Suppress("unused")
internal object ComposableSingletonsMapKt {
    /**
     * Lambda #1 declared in Map.kt
     */
    internal val suggestPlaceIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.add_location),
            contentDescription = "Suggest_place",
            Modifier.size(30.dp), // Icon size
            tint = Color.White
        )
    }

    /**
     * Lambda #2 declared in Map.kt
     */
    internal val normalMapIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.map_normal),
            contentDescription = "regular_map",
            Modifier.size(30.dp), // Icon size
            tint = Color.White
        )
    }

    /**
     * Lambda #3 declared in Map.kt
     */
    internal val satelliteMapIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.map_satelite),
            contentDescription = "satellite_map",
            Modifier.size(30.dp), // Icon size
            tint = Color.White
        )
    }

    /**
     * Lambda #4 declared in Map.kt
     */
    internal val terrainMapIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.map_terrain),
            contentDescription = "relief_map",
            Modifier.size(30.dp), // Icon size
            tint = Color.White
        )
    }

    /**
     * Lambda #5 declared in Map.kt
     */
    internal val favoriteIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.star),
            contentDescription = "Favorite",
            Modifier.size(30.dp), // Icon size
            tint = Color.White
        )
    }
}
