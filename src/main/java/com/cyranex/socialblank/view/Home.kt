/*
 * Builds the home screen. HomeView sets the shared top-bar flags on MainNav and checks location
 * services and permission once. It then passes the device's cached position to the view model and
 * to Preferences through getLastPosition. Display wraps the user grid in a modal bottom sheet and
 * hands the sheet's state to the view model, so other composables can open it once they have
 * chosen homeBottomSheet. DisplayGrid decodes the view model's JSON list of other users and uses
 * the loading status to choose between an empty-state picture with a filter button and an adaptive
 * grid of CardOtherUser tiles. Tapping a tile opens that user's detail through MainNav, and a
 * loading card covers the tile while that user is being fetched.
 */
package com.cyranex.socialblank.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageWithCorner
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.model.MainModel
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.Profil.TAG
import com.cyranex.socialblank.viewmodel.DisplaySheet
import com.cyranex.socialblank.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

/**
 * model may be null, as the preview passes null, so every use of it here goes through a safe call.
 */
@Composable
fun HomeView(model: HomeViewModel?){
    val context = LocalContext.current

    // Keyed on Unit, this block runs once each time HomeView enters composition and not on later
    // recompositions. It shows the filter and group-manager actions, hides new event, event
    // manager and language, and sets the title to the app name.
    LaunchedEffect(Unit){
        MainNav.bottomTabActive = MainModel.BottomTabActive.home
        MainNav.showFilter = true
        MainNav.showNewEvent = false
        MainNav.showEventManager = false
        MainNav.showGroupManager = true
        MainNav.showLang = false
        MainNav.title = context.getString(R.string.app_name)
    }

    // Stays false until the location block below has run once. Without it, the toast and the
    // permission request would repeat on every recomposition. Because it is only remembered, it
    // resets when HomeView leaves composition, and the check then runs again.
    val isFirstComposition = remember { mutableStateOf(false) }

    // The callback receives whether ACCESS_FINE_LOCATION was granted. If it was, the position is
    // fetched and the map is allowed to centre on the user. If it was not, a toast is shown and
    // mapSelfPosition becomes false.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()){ isGrant ->
        if (isGrant) {
            getLastPosition(context, model)
            MainNav.mapSelfPosition = true
        } else {
            Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_LONG).show()
            MainNav.mapSelfPosition = false
        }
    }


    // The location check runs only on the first composition
    if (!isFirstComposition.value){
        // Only fine location is checked here, while getLastPosition also accepts coarse location
        // alone.
        val permissionGps = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        // When both providers are off, no permission is requested at all; the user only gets a
        // toast asking them to enable location.
        if (isLocationEnabled(context)){
            if (permissionGps == PackageManager.PERMISSION_GRANTED){
                getLastPosition(context, model)
                MainNav.mapSelfPosition = true
            } else {
                // SideEffect defers the launch until after this composition is applied, so the
                // dialog is not opened from inside the composition pass itself.
                SideEffect {
                    launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }
        } else {
            Toast.makeText(context, R.string.enable_location_services, Toast.LENGTH_LONG).show()
            MainNav.mapSelfPosition = false
        }

        isFirstComposition.value = true
    }

    Display(model, model?.users)

    // The product list loads lazily. Every recomposition repeats the check until
    // MainNav.pvm.productList becomes non-null, and after that the init call is skipped.
    if (MainNav.pvm.productList == null){
        MainNav.pvm.initProductList.invoke()
    }
}

/**
 * Returns true if either the GPS or the network provider is enabled, so turning off only GPS still
 * counts as enabled.
 */
private fun  isLocationEnabled(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}

/**
 * The lint check is suppressed because permission is checked by hand below. The function only
 * reads a cached fix and asks for no new location updates, so on a fresh device there may be
 * nothing to report.
 */
@SuppressLint("MissingPermission")
fun getLastPosition(context: Context, hvm: HomeViewModel?){
    val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

    // Returns silently unless at least one of fine or coarse location has been granted. This also
    // covers the platform LocationManager calls in the fallback below.
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        return
    }
    // Both the success path and the fallback path use this lambda. A null location does nothing.
    // Otherwise the coordinates are narrowed from Double to Float before being stored and sent. At
    // latitude 48 a Float is spaced about 0.0000038 degrees apart, so a value such as 48.85661234
    // is kept to within about 0.000002 degrees. setPosition gets a map with the keys latitude and
    // longitude, an empty success callback, and an error toast on failure.
    val share = { location : Location? ->
        location?.let{
            Log.d(TAG, location.toString())
            val loc = hashMapOf<String, Float>("latitude" to location.latitude.toFloat(), "longitude" to location.longitude.toFloat())
            Preferences.setLatitude(context, location.latitude.toFloat())
            Preferences.setLongitude(context, location.longitude.toFloat())
            hvm?.setPosition(loc, {},
                { Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show() }
            )
        }
    }
    // lastLocation can succeed with a null value when no fix is cached; share then does nothing.
    fusedLocationClient.lastLocation.addOnSuccessListener { location : Location? -> share(location) }
        // Without Google Play services (no fused provider to bind to, e.g. under Robolectric) the
        // platform's last known fix stands in.
        .addOnFailureListener {
            // Prefers the GPS provider's cached fix and falls back to the network provider's. If
            // both are null, nothing is stored or sent.
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            share(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))
        }
}

/**
 * skipHalfExpanded makes the sheet go straight from hidden to fully expanded, with no half-open
 * stop.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Display(model: HomeViewModel?, list: ArrayList<DetailOtherUser>?){
    val scope = rememberCoroutineScope()
    val modalSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden,skipHalfExpanded = true)

    // The sheet state is handed to the view model on every composition so that code outside
    // Display can call show() on it. BoxNoData does this through MainNav.hvm. With a null model
    // the sheet can only be closed from here.
    model?.let {
        it.bottomSheetState = modalSheetState
    }

    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.background)),
                horizontalAlignment = Alignment.CenterHorizontally) {
                // The drag-handle icon also works as a close button. hide() suspends, so it is
                // launched in the scope remembered above.
                Icon(painter = painterResource(id = R.drawable.horizontal_rule),
                    contentDescription = "Reduce",
                    modifier = Modifier
                        .clickable(onClick = { scope.launch { modalSheetState.hide() } })
                        .size(ButtonDefaults.IconSize * 2),
                    tint = colorResource(id = R.color.textColor)
                )
                // homeBottomSheet must be set before the sheet is shown, because it alone decides
                // the content. Any other value, or a null model, leaves only the handle. The
                // filter and search views get a callback that hides the sheet.
                when (model?.homeBottomSheet){
                    DisplaySheet.filter -> {
                        HomeFilterView(model, { scope.launch { modalSheetState.hide() } })
                    }
                    DisplaySheet.search -> HomeSearchView(model, { scope.launch { modalSheetState.hide() } })
                    DisplaySheet.market -> {
                        // The market sheet is driven by the shared MainNav.pvm, not by the home
                        // model.
                        Market(MainNav.pvm)
                    }
                    else -> {}
                }
            }
        },
        sheetState = modalSheetState,
        content = {
            Box {
                DisplayGrid(model)
            }
        }
    )
}

@Composable
fun DisplayCarousel(model: HomeViewModel?, list: ArrayList<DetailOtherUser>?) {}

/**
 * The user list is decoded from the JSON string otherUsers on every recomposition. The TypeToken
 * keeps the generic ArrayList<DetailOtherUser> type that erasure would otherwise lose for Gson. A
 * null string gives an empty list.
 */
@Composable
fun DisplayGrid(model: HomeViewModel?){
    val mContext = LocalContext.current
    val gson = Gson()
    val type = object : TypeToken<ArrayList<DetailOtherUser>>() {}.type
    val list: ArrayList<DetailOtherUser> = if (model?.otherUsers == null) {
        ArrayList()
    } else {
        gson.fromJson(model.otherUsers, type)
    }
    val state = rememberLazyGridState()
    // With adaptive cells, each column is at least 100dp wide. For example, a 360dp screen minus
    // 24dp of horizontal padding leaves 336dp, which gives 3 columns of 112dp.
    val cellSize : Dp = 100.dp

    // Only the listed states draw anything; a null model or any other status leaves the area
    // blank. Inside these branches the status came from a non-null model, which is why model is
    // used without safe calls there.
    when (model?.stautsGetOtherUsers){
        Constants.StateLoadData.noData -> {
            Box {
                Image(
                    painterResource(R.drawable.no_data_grid),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                Box(
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                ) { BoxNoData(model) }
            }
        }

        // All three states show the grid. The nested when only decides the trailing cell: a
        // load-more cell for enable, a spinner for isLoading, and nothing extra for loadedAll.
        Constants.StateLoadData.enable,
        Constants.StateLoadData.loadedAll,
        Constants.StateLoadData.isLoading -> {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start ) {
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(cellSize),
                    state = state,
                    contentPadding = PaddingValues(start = 12.dp, top = 6.dp, end = 12.dp, bottom = 16.dp),
                    content = {
                        items(list.size) { index -> gridUserItem(list, model, index) }

                        when (model.stautsGetOtherUsers){
                            Constants.StateLoadData.enable -> {
                                // This cell exists only while the status is enable, so it
                                // disappears as soon as loading starts or everything has been
                                // loaded.
                                item { gridLoadMore(model) }
                            }
                            Constants.StateLoadData.isLoading -> {
                                item {
                                    CircularProgressIndicator(
                                        color = colorResource(id = R.color.colorPrimary),
                                        modifier = Modifier.width(64.dp)
                                    )
                                }
                            }
                            else -> {}
                        }
                    }
                )
            }
        }

        else -> {}
    }
}

/**
 * Tapping the tile first asks MainNav to display the user by id, then sets openDetailOtherUser on
 * the view model.
 */
@Composable
fun CardOtherUser(hvm: HomeViewModel, user: DetailOtherUser, isSearch: Boolean = false){
    val context = LocalContext.current
    Box {
        Box(modifier = Modifier
            .padding(4.dp)
            .clickable {
                MainNav.displayUser(user.id)
                hvm.openDetailOtherUser = true
            }
            .fillMaxWidth()
            .clip(RoundedCornerShape(10))
        ) {
            // The photo is 200 high, the same height as CardOtherUserLoading, so the loading
            // overlay covers the whole tile.
            AsyncImageWithCorner(
                url = user.primaryPhoto,
                height = 200,
                rounded = 10
            )
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
                .align(alignment = Alignment.BottomStart),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Badges depend on accountType. "certified" and "gold" get the verified icon,
                    // while "silver" and "gold" get the crown. So "gold" shows both, and any other
                    // value shows none.
                    if (user.accountType == "certified" || user.accountType == "gold"){
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .size(25.dp)
                                .background(Color.Gray.copy(alpha = 0.7f))
                                .padding(2.dp)
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.verified_user),
                                contentDescription = "Verified",
                                modifier = Modifier
                                    .size(ButtonDefaults.IconSize)
                                    .align(alignment = Alignment.Center),
                                tint = colorResource(id = R.color.colorPrimary)
                            )
                        }
                    }
                    if (user.accountType == "silver" || user.accountType == "gold"){
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .size(25.dp)
                                .background(Color.Gray.copy(alpha = 0.7f))
                                .padding(2.dp)
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.icon_crown),
                                contentDescription = "Premium",
                                modifier = Modifier
                                    .size(ButtonDefaults.IconSize)
                                    .align(alignment = Alignment.Center),
                                tint = colorResource(id = R.color.colorPrimary)
                            )
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.Gray.copy(alpha = 0.7f))
                        .padding(5.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = user.username,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = Utils.getGenderName(user.gender),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    // Age is shown only when the viewer, hvm.me, is premium according to
                    // Utils.isPremium. When birthdate_second is non-empty, the line reads as a
                    // range such as "25 - 27" followed by the years label. The !! below relies on
                    // the isNullOrEmpty check just before it.
                    if (Utils.isPremium(hvm.me)){
                        Row (modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = Utils.getAge(user.birthdate),
                                color = colorResource(id = R.color.textColor),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                            if (user.birthdate_second.isNullOrEmpty().not()){
                                Text(
                                    text = " - ",
                                    color = colorResource(id = R.color.textColor),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                                Text(
                                    text = Utils.getAge(user.birthdate_second!!),
                                    color = colorResource(id = R.color.textColor),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                            }
                            Text(
                                text = "${stringResource(R.string.years)}",
                                color = colorResource(id = R.color.textColor),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
        // The overlay appears only while a user load is in progress and only on the card whose
        // user.id matches userIdLoad; all other cards stay unchanged.
        if(hvm.userDisplayLoad){
            if (hvm.userIdLoad == user.id){
                CardOtherUserLoading()
            }
        }
    }
}

/**
 * A translucent box with a spinner. The empty onTap handler consumes taps, so they do not reach
 * the clickable card underneath while the load runs.
 */
@Composable
fun CardOtherUserLoading(){
    Box(modifier = Modifier
        .padding(4.dp)
        .height(200.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(10.dp))
        .background(Color.Gray.copy(alpha = 0.4f))
        .pointerInput(Unit) {
            detectTapGestures(onTap = {})
        }
    ){ CircularProgressIndicator(modifier = Modifier.align(alignment = Alignment.Center), color = colorResource(R.color.colorPrimary)) }
}

/**
 * The context must be an Activity; any other Context makes the cast throw a ClassCastException.
 */
fun shouldShowPermissionRationale(context: Context, permission: String): Boolean {
    return ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission)
}

/**
 * A full-screen overlay whose empty press and tap handlers swallow input, so the content below
 * cannot be touched while it is shown. onAppear runs once each time the box enters composition.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun BoxNoGps(onAppear: () -> Unit, model: HomeViewModel?){
    val boxVisibleState = remember { mutableStateOf(false) }

    // Trigger onAppear when the box is composed
    LaunchedEffect(Unit) {
        boxVisibleState.value = true
        onAppear()
    }
    Box(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .pointerInput(Unit) {
            detectTapGestures(onPress = {}, onTap = {})
        }
    ){
        Box(modifier = Modifier
            .align(alignment = Alignment.Center)
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.Gray.copy(alpha = 0.9f))
        ) {
            Column(
                modifier = Modifier.padding(40.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = stringResource(R.string.activate_your_location),
                    color = colorResource(id = R.color.textColor),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Button(
                    onClick = {},
                    modifier = Modifier
                        .height(60.dp)
                        .aspectRatio(1f)
                        .shadow(2.dp, CircleShape),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                ) {
                    Icon(
                        imageVector = Icons.Default.LocationOn,
                        contentDescription = null,
                        tint = colorResource(id = R.color.colorPrimary)
                    )
                }
            }
        }
    }
}

/**
 * The premium check reads the passed hvm, but the sheet is opened through MainNav.hvm. The sheet
 * opens only if Display has already stored its state there; otherwise the safe call to show() does
 * nothing.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BoxNoData(hvm: HomeViewModel){
    Box {
        Box(modifier = Modifier
            .align(alignment = Alignment.Center)
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(Color.Gray.copy(alpha = 0.9f))
        ) {
            Column(
                modifier = Modifier
                    .padding(20.dp)
                    .align(alignment = Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = stringResource(R.string.filter),
                    color = colorResource(id = R.color.textColor),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                val scope = rememberCoroutineScope()
                Button(
                    onClick = {
                        // Premium users get the filter sheet, the others the market
                        if (Utils.isPremium(hvm.me)) {
                            // homeBottomSheet is assigned before show() is launched, so Display's
                            // sheet content already matches when the sheet expands.
                            MainNav.hvm.getPreferences_2()
                            MainNav.hvm.homeBottomSheet = DisplaySheet.filter
                            scope.launch { MainNav.hvm.bottomSheetState?.show() }
                        } else {
                            MainNav.hvm.homeBottomSheet = DisplaySheet.market
                            scope.launch { MainNav.hvm.bottomSheetState?.show() }
                        }
                    },
                    modifier = Modifier
                        .height(60.dp)
                        .aspectRatio(1f)
                        .shadow(2.dp, CircleShape),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                ) {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null,
                        tint = colorResource(id = R.color.colorPrimary)
                    )
                }
            }
        }
    }
}

/**
 * The preview renders HomeView with a null model, so the location result is not forwarded and the
 * grid draws nothing because its status is null.
 */
@Composable
@Preview
fun HomeViewPreview(){
    HomeView(null)
}
