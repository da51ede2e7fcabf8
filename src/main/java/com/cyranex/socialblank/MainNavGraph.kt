/*
 * Builds the navigation host that maps each TabScreen route to the screen it shows. The host opens
 * on the group grid, and the padding the caller passes in insets all of its content. Navigating
 * the given controller to a route string such as "eventGrid" swaps in the matching screen.
 */
package com.cyranex.socialblank

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.view.ActivityView
import com.cyranex.socialblank.view.EventGrid
import com.cyranex.socialblank.view.GroupGrid
import com.cyranex.socialblank.view.HomeView
import com.cyranex.socialblank.view.MapView
import com.cyranex.socialblank.view.Profil.ProfilView
import com.cyranex.socialblank.view.PublicChatView
import com.cyranex.socialblank.view.RadioView

@Composable
fun MainNavGraph(
    navController: NavHostController,
    padding: PaddingValues
) {

    // Starts on GroupGrid rather than Home, so the group grid is the first screen shown until the
    // controller navigates elsewhere.
    NavHost(
        navController = navController,
        startDestination = TabScreen.GroupGrid.route,
        modifier = Modifier.padding(padding)
    )
    {
        // Each tab shows its screen with the shared view model MainActivity built (MainNav).
        composable(TabScreen.Home.route) { HomeView(MainNav.hvm) }
        composable(TabScreen.GroupGrid.route) { GroupGrid(MainNav.gvm) }
        composable(TabScreen.EventGrid.route) { EventGrid(MainNav.evm) }
        composable(TabScreen.Map.route) { MapView(MainNav.placevm) }
        composable(TabScreen.Chat.route) { PublicChatView(MainNav.pcvm) }
        composable(TabScreen.Activity.route) { ActivityView(MainNav.avm) }
        composable(TabScreen.User.route) { ProfilView(MainNav.pvm) }
        // Radio is the only screen here built without a view model.
        composable(TabScreen.Radio.route) { RadioView() }
    }
}
