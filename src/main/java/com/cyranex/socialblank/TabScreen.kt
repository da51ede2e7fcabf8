/*
 * Describes each navigation tab by its route string, title string resource and icon drawable, and
 * MainNavGraph registers its screens under these routes. Every object starts with a null
 * viewModel.
 */
package com.cyranex.socialblank

import androidx.lifecycle.ViewModel

sealed class TabScreen(
    val route: String,
    val title: Int,
    val icon: Int,
    var  viewModel: ViewModel?
    ) {
    /**
     * Routes must stay distinct, because NavHost picks each destination by this string.
     */
    object Home: TabScreen("home",R.string.tab_title_1,R.drawable.contacts,null)
    object GroupGrid: TabScreen("groupGrid",R.string.group,R.drawable.ic_carrousel,null)
    object EventGrid: TabScreen("eventGrid",R.string.Event,R.drawable.calendar,null)
    object Map: TabScreen("map",R.string.tab_title_2,R.drawable.ic_map,null)
    object Chat: TabScreen("chat",R.string.tab_title_3,R.drawable.chat,null)
    object Activity: TabScreen("activity",R.string.tab_title_4,R.drawable.ic_book,null)
    object User: TabScreen("user",R.string.tab_title_5,R.drawable.person,null)
    object Radio: TabScreen("radio",R.string.tab_title_6,R.drawable.radio,null)
}
