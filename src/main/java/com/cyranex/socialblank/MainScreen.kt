/*
 * Builds the app's main shell in Jetpack Compose: a Scaffold whose top bar, bottom navigation bar
 * and navigation-graph body are laid out here. Most state is shared through the global MainNav
 * object. MainScreen stores its NavHostController there, and the top-bar composables read
 * MainNav.bottomTabActive, MainNav.title and the view models hung off MainNav to decide which
 * buttons, handlers and badges to draw. Bottom-bar taps navigate by route and pop back to the
 * graph's start destination. Badge counts are parsed with Gson from the JSON string in
 * MainNav.pmvm.pushCount on every composition that reads them. The pager-based tab composables at
 * the end pair a TabRow with a HorizontalPager through one shared PagerState.
 */
package com.cyranex.socialblank

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.ContentAlpha
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LeadingIconTab
import androidx.compose.material.Scaffold
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.BadgeType
import com.cyranex.socialblank.model.MainModel
import com.cyranex.socialblank.model.PushCountList
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.DisplaySheet
import com.cyranex.socialblank.viewmodel.ProfilViewModel
import com.cyranex.socialblank.viewmodel.PublicChatViewModel
import kotlinx.coroutines.launch

/**
 * Creates the navigation controller, starts one-time work once the user is logged in, and hands
 * the Scaffold's inner padding to MainNavGraph so screen content is not hidden under the two bars.
 */
@Composable
fun MainScreen() {
    // rememberNavController returns the same controller on every recomposition, so the value
    // stored in MainNav below stays the same instance.
    val nav = rememberNavController()
    // The effect below captures this context. LaunchedEffect(Unit) is keyed on a constant, so its
    // block runs once when MainScreen enters composition and is not restarted by recompositions.
    val context = LocalContext.current
    // Once the shell opens (logged in): the badge counts, and the push token registered with the
    // backend.
    LaunchedEffect(Unit) {
        // The signed-in user (hvm.me and the stored current user) that the people screens' premium
        // and certified gates read.
        MainNav.hvm.getSelf(context)
        loadPushNotifCount()
        // Firebase hands the device's current token (later ones arrive in PushNotificationService);
        // a host without Play services has no messaging component, and so no token.
        runCatching { FirebaseMessaging.getInstance().token }.getOrNull()
            ?.addOnSuccessListener { MainNav.hvm.pushToken(context, it) }
    }
    // This runs during composition, before the Scaffold's content is built. Code that reaches the
    // controller through MainNav can only do so after MainScreen has composed at least once.
    MainNav.navController = nav
    // The Scaffold passes PaddingValues into content as it. That value carries the heights of the
    // top and bottom bars.
    Scaffold(
        topBar = {
            TopBar()
        },
        bottomBar = {
            BottomBar(nav)
        },
        content = {
            MainNavGraph(nav, it)
        }
    )
}

/**
 * The tab list depends on Constants.showPublicChatRedirect. When it is true the bar shows four
 * items (GroupGrid, Chat, Activity, User); when it is false it shows three, without Chat. Item
 * order follows list order.
 */
@Composable
fun BottomBar(navController: NavHostController) {
    val screens = if (Constants.showPublicChatRedirect) {
        listOf(
            TabScreen.GroupGrid,
            TabScreen.Chat,
            TabScreen.Activity,
            TabScreen.User
        )
    } else {
        listOf(
            TabScreen.GroupGrid,
            TabScreen.Activity,
            TabScreen.User
        )
    }
    // currentBackStackEntryAsState yields State that changes on every navigation. That makes
    // BottomBar recompose and move the selection highlight to the new destination.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // The value is null while the back stack is empty, and then no item is marked selected.
    val currentDestination = navBackStackEntry?.destination
    BottomNavigation(
        backgroundColor = colorResource(id = R.color.background),
        contentColor = colorResource(id = R.color.colorPrimary)
    ) {
        // Each tab becomes one AddItem call inside BottomNavigation's RowScope.
        screens.forEach { screen ->
            AddItem(
                screen = screen,
                currentDestination = currentDestination,
                navController = navController
            )
        }
    }
}

/**
 * Declared on RowScope because BottomNavigationItem is itself a RowScope extension and can only be
 * called inside a Row such as BottomNavigation.
 */
@Composable
fun RowScope.AddItem(
    screen: TabScreen,
    currentDestination: NavDestination?,
    navController: NavHostController
) {
    // This scope is remembered per item and is tied to the item's place in composition.
    val scope = rememberCoroutineScope()
    // An item is selected when the current destination, or any graph that contains it, has the
    // item's route. For example, a destination nested in a graph whose route equals screen.route
    // also lights up that tab.
    BottomNavigationItem(
        modifier = androidx.compose.ui.Modifier
            .align(Alignment.CenterVertically)
            .background(colorResource(id = R.color.background)),
        label = {
            Text(
                text = stringResource(id = screen.title),
                color = colorResource(id = R.color.textColor),
                maxLines = 1,
                style = TextStyle(fontSize = 10.sp)
            )
        },
        icon = {
            Icon(
                painterResource(id = screen.icon),
                contentDescription = stringResource(id = screen.title),
                modifier = androidx.compose.ui.Modifier.size(27.dp)
            )
        },
        selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true,
        onClick = {
            val currentRoute = navController.currentBackStackEntry?.destination?.route
            if (currentRoute != screen.route){
                // The route check above makes a tap on the tab already showing do nothing, so the
                // screen is not rebuilt.
                scope.launch { }
                // popUpTo removes every destination above the start destination (not the start
                // itself), and launchSingleTop stops a second copy of the target being pushed. For
                // example, with the stack Start, Activity, a tap on User leaves Start, User, so
                // switching tabs never grows the back stack.
                navController.navigate(screen.route) {
                    // findStartDestination follows nested graphs down to the real start
                    // destination, so the pop target is a concrete screen rather than a graph.
                    popUpTo(navController.graph.findStartDestination().id)
                    launchSingleTop = true
                }
            }
        },
        unselectedContentColor = LocalContentColor.current.copy(alpha = ContentAlpha.disabled),
    )
}

@Preview(showBackground =  true)
@Composable
fun MainScreenPreview() {
}

/**
 * Lays out a top bar in three boxes inside one full-width Box: start-aligned manager icons, a
 * centred title with optional filter, search and language controls, and an end-aligned
 * private-chat icon with a message badge. Each optional icon is controlled by its own
 * MainNav.show* flag.
 */
@Composable
fun TopBar_BAK() {
    val context = LocalContext.current
    // The product list is built only if it is still null. Because this runs during composition, it
    // is retried on each recomposition until productList becomes non-null.
    if (MainNav.pvm.productList == null)  MainNav.pvm.initProductList()
    TopAppBar(
        title = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                Box(modifier = Modifier
                    .padding(start = 30.dp)
                    .align(Alignment.CenterStart)) {
                    if (MainNav.showArrow) {
                        var expanded by remember { mutableStateOf(false) }
                        Icon(
                            painter = painterResource(R.drawable.arrow_back),
                            contentDescription = "",
                            modifier = Modifier
                                .clickable(onClick = { expanded = true }),
                            tint = colorResource(R.color.colorPrimary)
                        )
                    }
                    // The event-manager and group-manager icons sit 30dp apart, and each appears
                    // only when its MainNav flag is true.
                    Row(horizontalArrangement = Arrangement.spacedBy(30.dp)) {
                        if (MainNav.showEventManager) {
                            Icon(
                                painter = painterResource(R.drawable.new_event_bnt),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(27.dp)
                                    .clickable(onClick = { }),
                                tint = colorResource(R.color.colorPrimary)
                            )
                        }
                        if (MainNav.showGroupManager) {
                            Icon(
                                painter = painterResource(R.drawable.group),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(27.dp)
                                    .clickable(onClick = { }),
                                tint = colorResource(R.color.colorPrimary)
                            )
                        }
                    }
                }
                // Centre box: title text, with a filter icon before it and a search icon after it
                // when MainNav.showFilter is true.
                Box(modifier = Modifier.align(Alignment.Center)) {
                    val coroutineScope = rememberCoroutineScope()
                    Row(horizontalArrangement = Arrangement.Start) {
                        if (MainNav.showFilter) {
                            // A tap refreshes the signed-in user through getSelf and then sets
                            // MainNav.hvm.homeBottomSheet to the filter content.
                            Icon(
                                painter = painterResource(R.drawable.filter_slide),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(end = 40.dp)
                                    .size(27.dp)
                                    .clickable(onClick = {
                                        MainNav.hvm.preferences
                                        MainNav.hvm.getSelf(context)
                                        MainNav.hvm.homeBottomSheet = DisplaySheet.filter
                                        coroutineScope.launch { }
                                    }),
                                tint = colorResource(R.color.colorPrimary)
                            )
                        }
                        Row(horizontalArrangement = Arrangement.Start) {
                            if (MainNav.showLang) {
                                var expanded by remember { mutableStateOf(false) }
                                // Utils.countryCodes supplies the dropdown entries. Picking one
                                // writes it to MainNav.selectedLang and closes the menu.
                                val countryCodes = Utils.countryCodes
                                Column(
                                    modifier = Modifier.fillMaxHeight(),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    TextButton(
                                        onClick = { expanded = true },
                                    ) {
                                        // The button's label is the language currently held in
                                        // MainNav.selectedLang, so it changes after each pick as
                                        // long as MainNav's field is observable state.
                                        Text(text = MainNav.selectedLang)
                                    }
                                    DropdownMenu(
                                        expanded = expanded,
                                        onDismissRequest = { expanded = false },
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(colorResource(id = R.color.otherButtonColor))
                                    ) {
                                        countryCodes.forEach { item ->
                                            DropdownMenuItem(onClick = {
                                                MainNav.selectedLang = item
                                                expanded = false
                                            }) {
                                                Text(text = item)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Text(
                            text = MainNav.title,
                            color = colorResource(R.color.textColor),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        if (MainNav.showFilter) {
                            Icon(
                                painter = painterResource(R.drawable.search),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 40.dp)
                                    .size(27.dp)
                                    .clickable(onClick = { coroutineScope.launch { } }),
                                tint = colorResource(R.color.colorPrimary)
                            )
                        }
                    }
                }

                Box(modifier = Modifier
                    .padding(end = 30.dp)
                    .align(Alignment.CenterEnd)) {
                    Box {
                        Icon(
                            painter = painterResource(R.drawable.send),
                            contentDescription = "private chat",
                            modifier = Modifier
                                .size(27.dp)
                                .clickable(onClick = { }),
                            tint = colorResource(R.color.colorPrimary)
                        )

                        // The red 17dp circle is drawn on the bottom-end corner of the send icon
                        // only when the count is positive. A count of 0 shows no badge.
                        if (MainNav.notifMessageCount > 0) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .size(17.dp)
                                    .clip(CircleShape)
                                    .background(Color.Red)
                            ) {
                                Text(
                                    text = MainNav.notifMessageCount.toString(),
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .padding(1.dp),
                                    color = colorResource(R.color.textColor),
                                    textAlign = TextAlign.Center,
                                    style = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Bold),
                                )
                            }
                        }
                    }
                }
            }
        },
        backgroundColor = colorResource(R.color.background),
        contentColor = colorResource(R.color.colorPrimary)
    )


}

/**
 * One Row holds, in order: the title (plus a language dropdown on the public-chat tab), two left
 * buttons chosen by the active bottom tab, a weighted spacer, and two right buttons for
 * notifications and private chat.
 */
@Composable
fun TopBar() {
    val context = LocalContext.current
    // This is the same lazy product-list start as in TopBar_BAK, so the top bar triggers
    // initProductList whichever screen is shown.
    if (MainNav.pvm.productList == null)  MainNav.pvm.initProductList()
    TopAppBar(
        title = {
                Row {
                    Box(modifier = Modifier
                        .align(Alignment.CenterVertically)
                    ) {
                        Text(
                            text = MainNav.title,
                            color = colorResource(R.color.textColor),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                        )

                        // The language dropdown is added next to the title only when the
                        // public-chat tab is active.
                        if (MainNav.bottomTabActive == MainModel.BottomTabActive.chatPublic) {
                            TitleChatPublic()
                        }
                    }
                    Box(modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 10.dp)
                    ) {
                        // The first left slot shows a search or manager button, depending on the
                        // tab.
                        TopBarFirstLeftBnt()
                    }
                    Box(modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 10.dp)
                    ) {
                        TopBarSecondLeftBnt()
                    }
                    // Takes the width left between the left and right buttons, keeping the right
                    // ones on screen.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                    ) {}
                    // The right-hand buttons follow the spacer, so they stay pinned to the end of
                    // the bar.
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 10.dp)
                    ) {
                        TopBarFirstRightBnt()
                    }
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                    ) {
                        // The private-chat button is the last element, at the far end of the bar.
                        TopBarSecondRightBnt()
                    }
                }
            },
        backgroundColor = colorResource(R.color.background)
    )
}

/**
 * A dropdown arrow opens a menu of Utils.countryCodes. Choosing an entry stores it in
 * MainNav.selectedLang and closes the menu. The open/closed flag is remembered locally, so it
 * resets if this composable leaves composition.
 */
@Composable
fun TitleChatPublic() {
    var expanded by remember { mutableStateOf(false) }
    val countryCodes = Utils.countryCodes
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TextButton(
            onClick = { expanded = true },
        ) {
            Icon(
                painter = painterResource(R.drawable.arrow_dropdown),
                contentDescription = "lang",
                modifier = Modifier,
                tint = colorResource(R.color.colorPrimary)
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.otherButtonColor))
        ) {
            countryCodes.forEach { item ->
                DropdownMenuItem(onClick = {
                    MainNav.selectedLang = item
                    expanded = false
                }) {
                    Text(text = item)
                }
            }
        }
    }
}

/**
 * Picks the first left button from MainNav.bottomTabActive. Search tabs get a group_add icon wired
 * to their own search sheet, and the activity tab gets the event manager.
 */
@Composable
fun TopBarFirstLeftBnt() {
    val coroutineScope = rememberCoroutineScope()

    // The search-user button opens the search sheet of the active tab's view model; the activity
    // tab offers the event manager instead.
    when (MainNav.bottomTabActive) {
        // Public chat and profile share one button. Inside onClick, bottomTabActive is read again
        // at tap time to decide which sheet to open.
        MainModel.BottomTabActive.chatPublic,
        MainModel.BottomTabActive.profil -> {
            // Both tabs clear the previous user search on MainNav.hvm before any sheet is shown.
            IconButton(onClick = {
                MainNav.hvm.resetSearchUser()
                when (MainNav.bottomTabActive) {
                    // TogglePublicChatSearchSheet(coroutineScope) returns a function, and the
                    // trailing () calls it at once inside this click handler.
                    MainModel.BottomTabActive.chatPublic -> TogglePublicChatSearchSheet(coroutineScope)()
                    MainModel.BottomTabActive.profil -> {
                        // The sheet content is set before show() is launched, so the profile sheet
                        // opens already showing the user search.
                        MainNav.pvm
                            .profilBottomSheet = ProfilViewModel.DisplaySheet.searchUser

                        // bottomSheetState.show() is a suspend call, so it needs the remembered
                        // coroutine scope.
                        coroutineScope.launch { MainNav.pvm.bottomSheetState.show() }
                    }
                    else -> null
                }
            }) {
                Icon(
                    painter = painterResource(R.drawable.group_add),
                    contentDescription = "favorite",
                    tint = colorResource(id = R.color.colorPrimary),

                    modifier = Modifier
                        .size(27.dp)
                )
            }
        }
        // The Toggle... helpers are called during composition and return the click handler passed
        // to TopBarIconBnt. Each grid tab gets a handler bound to the same coroutine scope.
        MainModel.BottomTabActive.groupGrid -> TopBarIconBnt(R.drawable.group_add, "favorite", ToggleGroupGridSearchSheet(coroutineScope))
        MainModel.BottomTabActive.eventGrid -> TopBarIconBnt(R.drawable.group_add, "favorite", ToggleEventGridSearchSheet(coroutineScope))
        MainModel.BottomTabActive.home -> TopBarIconBnt(R.drawable.group_add, "favorite", ToggleHomeSearchSheet(coroutineScope))
        // OpenEventManager is passed as a function value, not called, so the event manager opens
        // only on tap.
        MainModel.BottomTabActive.activity -> TopBarIconBnt(R.drawable.new_event_bnt, "event manager", OpenEventManager)
        else -> {
            // Other tabs get an empty IconButton. It still takes the button's size, so the title
            // and the other buttons do not shift when switching tabs.
            IconButton(onClick = { }) { }
        }
    }
}

/**
 * Second left slot: a filter button on home, and group or event manager buttons on the grid and
 * profile tabs.
 */
@Composable
fun TopBarSecondLeftBnt() {
    // The context is needed by getSelf inside the home filter handler.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    when (MainNav.bottomTabActive) {
        MainModel.BottomTabActive.home -> {
            // The order is: refresh the signed-in user, pick the filter content, then show the
            // sheet in a coroutine. The sheet therefore opens already set to the filter view.
            IconButton(onClick = {
                MainNav.hvm.preferences
                MainNav.hvm.getSelf(context)
                MainNav.hvm.homeBottomSheet = DisplaySheet.filter
                coroutineScope.launch { MainNav.hvm.bottomSheetState.show() }
            }) {
                Icon(
                    painter = painterResource(R.drawable.filter),
                    contentDescription = "filter",
                    tint = colorResource(id = R.color.colorPrimary),
                    modifier = Modifier
                        .size(27.dp)
                )
            }
        }
        // The group and event managers are entered from their grids and from the profile.
        MainModel.BottomTabActive.groupGrid -> TopBarIconBnt(R.drawable.group, "group manager", OpenGroupManager)
        // The event grid reuses the same OpenEventManager handler as the activity tab's first
        // button.
        MainModel.BottomTabActive.eventGrid -> TopBarIconBnt(R.drawable.new_event_bnt, "event manager", OpenEventManager)
        // The profile tab opens the same group manager as the group grid.
        MainModel.BottomTabActive.profil -> TopBarIconBnt(R.drawable.group, "group manager", OpenGroupManager)
        else -> {
            // An empty button keeps the slot's width on tabs without a second left action.
            IconButton(onClick = { }) { }
        }
    }
}

/**
 * Notification button with a count badge. Both the icon and the badge come from
 * MainNav.pmvm.pushCount, a JSON string that is parsed into PushCountList each time this
 * recomposes.
 */
@Composable
fun TopBarFirstRightBnt() {
    val bottomTabActive = MainNav.bottomTabActive
    Box(contentAlignment = Alignment.TopStart) {
        // OpenNotifications is passed as the click handler itself.
        IconButton(onClick = OpenNotifications) {
            // The bell icon is drawn inside the button only when pmvm exists and the parsed all
            // count is positive. With no pmvm, a null pushCount, or a count of 0, the button has
            // no visible content.
            if (MainNav.pmvm != null) {
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the generic target type at runtime so
                // Gson knows what to build.
                val listType = object : TypeToken<PushCountList?>() {}.type
                // A null pushCount gives a null list without calling Gson. Otherwise the string is
                // deserialised and cast to PushCountList?.
                val countList = if (MainNav.pmvm?.pushCount == null) null else gson.fromJson(MainNav.pmvm?.pushCount, listType) as PushCountList?
                if (countList != null && countList.all > 0) {
                Icon(
                    painter = painterResource(R.drawable.notification),
                    contentDescription = "firstLeftBnt",
                    tint = colorResource(id = R.color.colorPrimary),
                    modifier = Modifier
                        .size(27.dp)
                )
                }
            }
        }
        // The badge is parsed again the same way and overlaid on the bottom-start corner of the
        // Box, on top of the button.
        if (MainNav.pmvm != null) {
            val gson = Gson()
            val listType = object : TypeToken<PushCountList?>() {}.type
            val countList = if (MainNav.pmvm?.pushCount == null) null else gson.fromJson(MainNav.pmvm?.pushCount, listType) as PushCountList?
            if (countList != null && countList.all > 0) {
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(Color.Red)
                        .align(Alignment.BottomStart)
                ) {
                    // The if yields either the string "..." or the Int count, and toString turns
                    // both into text. For example, all = 7 shows "7", while all = 100 shows "...".
                    Text(
                        text = (if (countList.all > 99) "..." else countList.all).toString(),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 2.dp),
                        color = colorResource(R.color.textColor),
                        textAlign = TextAlign.Center,
                        style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Bold),
                    )
                }
            }
        }
    }
}

/**
 * Private-chat button. Its badge combines the server's message count with
 * MainNav.notifMessageCount.
 */
@Composable
fun TopBarSecondRightBnt() {
    val bottomTabActive = MainNav.bottomTabActive
    Box(contentAlignment = Alignment.TopStart) {
        // The order matters. previousBottomTabActive is saved before bottomTabActive changes, and
        // previousPrimaryTabActive copies the value just saved. From home, both previous fields
        // become home and the active tab becomes user. The message badge is then reset and the app
        // navigates to the "privateChat" route.
        IconButton(onClick = {
            MainNav.userTabsValue = MainModel.SubNavUserTab.chatAdmin
            MainNav.previousBottomTabActive = MainNav.bottomTabActive
            MainNav.previousPrimaryTabActive = MainNav.previousBottomTabActive
            MainNav.bottomTabActive = MainModel.BottomTabActive.user
            MainNav.hideNVB = false
            MainNav.pmvm?.resetPush(BadgeType.message)
            MainNav.navigate("privateChat")
        }) {
            Icon(
                painter = painterResource(R.drawable.send),
                contentDescription = "private chat",
                tint = colorResource(id = R.color.colorPrimary),
                modifier = Modifier.size(27.dp)
            )
        }
        // The badge is drawn only when pmvm exists, even if MainNav.notifMessageCount alone is
        // positive.
        if (MainNav.pmvm != null) {
            val gson = Gson()
            val listType = object : TypeToken<PushCountList?>() {}.type
            val countList = if (MainNav.pmvm?.pushCount == null) null else gson.fromJson(MainNav.pmvm?.pushCount, listType) as PushCountList?
            // The unread count the private chat keeps shows when the server reports none.
            val message = maxOf(countList?.message ?: 0, MainNav.notifMessageCount)
            // For example, a server count of 3 and a local count of 5 show 5. Both at 0 show
            // nothing, and 150 shows "...".
            if (message > 0) {
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(Color.Red)
                        .align(Alignment.BottomStart)
                ) {
                    Text(
                        text = (if (message > 99) "..." else message).toString(),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 2.dp),
                        color = colorResource(R.color.textColor),
                        textAlign = TextAlign.Center,
                        style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Bold),
                    )
                }
            }
        }
    }
}

/** A top-bar icon button running the given handler. */
@Composable
fun TopBarIconBnt(icon: Int, description: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(
            painter = painterResource(icon),
            contentDescription = description,
            tint = colorResource(id = R.color.colorPrimary),
            modifier = Modifier.size(27.dp)
        )
    }
}

/**
 * A transparent 27dp box, the size of the bar's icons, used as a placeholder that draws nothing.
 */
@Composable
fun EmptyTopBarBnt() {
    Box(Modifier.size(27.dp).background(Color.Transparent))
}

/**
 * Writes the shared MainNav flags during composition and then renders TopBar. With the home tab
 * set, TopBar shows the home search button first and the filter button second.
 */
@Preview(showBackground =  true)
@Composable
fun TopBarPreview() {
    MainNav.bottomTabActive = MainModel.BottomTabActive.home
    MainNav.showArrow = true
    MainNav.showFilter = true
    MainNav.showNewEvent = false
    MainNav.showEventManager = false
    MainNav.showGroupManager = false
    MainNav.showLang = false
    // stringResource is a composable call, so the title can only be set here inside the composable
    // body.
    MainNav.title = stringResource(R.string.app_name)
    TopBar()
}

/**
 * A five-tab TabRow driven by a PagerState. A tap animates the pager to that page, and the
 * indicator follows the pager's scroll through pagerTabIndicatorOffset.
 */
@Composable
fun TabsPreview() {
    val tabs = listOf(
        TabItem.Home,
        TabItem.Map,
        TabItem.Chat,
        TabItem.Activity,
        TabItem.User,
    )
    // Animating the indicator offset
    val pagerState = rememberPagerState()
    // animateScrollToPage suspends, so the click handler launches it in this remembered scope.
    val coroutineScope = rememberCoroutineScope()

    // The selected tab is read from pagerState.currentPage, so swiping the pager also moves the
    // selection.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        backgroundColor = colorResource(id = R.color.colorPrimary),
        contentColor = Color.White,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                Modifier.pagerTabIndicatorOffset(pagerState, tabPositions)
            )
        }
    ) {
        // The tab index doubles as the page index, so the tab order must match the page order.
        tabs.forEachIndexed { index, tabItem ->
            LeadingIconTab(
                selected = pagerState.currentPage == index,
                onClick = {
                    coroutineScope.launch { pagerState.animateScrollToPage(index) }
                },
                icon = { Icon(painter = painterResource(id = tabItem.icon), contentDescription = tabItem.title, modifier = Modifier.size(27.dp), tint = Color.Unspecified) },
                text = { Text(text = tabItem.title, color = colorResource(id = R.color.colorPrimary), style = TextStyle(fontSize = 10.sp)) }
            )
        }
    }
}

/**
 * The page count is tabs.size, and page n renders tabs[n].screen(). A TabRow that shares this
 * pagerState must list the tabs in the same order, and an empty list gives zero pages.
 */
@Composable
fun TabsContent(tabs: List<TabItem>, pagerState: PagerState) {
    HorizontalPager(count = tabs.size, state = pagerState) { page ->
        tabs[page].screen()
    }
}

@Preview
@Composable
fun TabsContentPreview() {
    // Uses the same five tabs as TabsPreview, with its own fresh pager state starting at page 0.
    val tabs = listOf(TabItem.Home, TabItem.Map, TabItem.Chat, TabItem.Activity, TabItem.User)
    TabsContent(tabs, rememberPagerState())
}
