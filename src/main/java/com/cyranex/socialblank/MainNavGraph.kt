package com.cyranex.socialblank

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

@Composable
fun MainNavGraph(
    navController: NavHostController,
    padding: PaddingValues
) {

    // Starts on GroupGrid, not Home. The caller's padding is applied to the whole host, so no tab
    // needs to add it.
    NavHost(
        navController = navController,
        startDestination = TabScreen.GroupGrid.route,
        modifier = Modifier.padding(padding)
    )
    {
        composable(TabScreen.Home.route) {
            // Here viewModel() is scoped to this back stack entry. The instance is stored on the
            // shared TabScreen object for other code to read; the !! holds because it was set one
            // line above.
            TabScreen.Home.viewModel = viewModel<GroupContratViewModel>()
            Tab1(TabScreen.Home.viewModel!!)
        }
        composable(TabScreen.GroupGrid.route) {
            TabScreen.GroupGrid.viewModel = viewModel<GroupGridViewModel>()
            Tab4(TabScreen.GroupGrid.viewModel!!)
        }
        composable(TabScreen.EventGrid.route) {
            TabScreen.EventGrid.viewModel = viewModel<CarrouselEventsViewModel>()
            Tab3(TabScreen.EventGrid.viewModel!!)
        }
        // These tabs take no view model.
        composable(TabScreen.Map.route) { Tab2() }
        composable(TabScreen.Chat.route) { Tab5() }
        composable(TabScreen.Activity.route) { Tab6() }
        composable(TabScreen.User.route) { Tab7() }
        composable(TabScreen.Radio.route) { RadioScreen() }
    }
}
