/*
 * Shows the map tab: a Google map with one marker per place from the view model, a card for the
 * tapped marker, a column of round buttons and a modal bottom sheet. On entry it sets the shared
 * MainNav flags, asks the model for the user and the places, and either reads the last position or
 * requests fine location. Places are parsed from model.places on each composition. A marker tap
 * copies that place's name, description, picture and id into local state that drives the card, and
 * a card tap hands the id to the model and MapViewPlaceLoader. The sheet body is chosen by
 * model.mapBottomSheet; the handle and the suggestion and favourite close actions reset it to
 * default while hiding the sheet.
 */
package com.cyranex.socialblank.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import coil.compose.AsyncImage
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.MainModel
import com.cyranex.socialblank.model.PlaceModel
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.DisplayPlaceScreen
import com.cyranex.socialblank.viewmodel.DisplaySheetMap
import com.cyranex.socialblank.viewmodel.PlaceViewModel
import kotlinx.coroutines.launch

/**
 * Takes a nullable view model so the preview can render it. Every model access goes through ?. or
 * a null check, so with null only the map, the layers buttons and the search button appear.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MapView(model: PlaceViewModel?) {
    val context = LocalContext.current

    // Keyed on Unit, so it runs once each time MapView enters composition and not on
    // recomposition. The MainNav writes set the shared flags for the map tab before the model
    // loads the user and the places.
    LaunchedEffect(key1 = Unit, block = {
        MainNav.bottomTabActive = MainModel.BottomTabActive.map
        MainNav.showFilter = false
        MainNav.showLang = false
        MainNav.showNewEvent = false
        MainNav.showEventManager = true
        MainNav.showGroupManager = true
        MainNav.title = "Plan"
        model?.getSelf()
        model?.getPlaces()
    })

    var noPermission by remember {
        mutableStateOf(false)
    }
    // The callback runs after the system dialog closes. A grant reads the last position into
    // MainNav.hvm and sets MainNav.mapSelfPosition, which the GoogleMap below reads as
    // isMyLocationEnabled, so the my-location layer turns on only after a grant.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) { // Permission Accepted
            getLastPosition(context, MainNav.hvm)
            MainNav.mapSelfPosition = true
        } else { // Permission Denied
            // A refusal shows a long toast and clears the flag, so the my-location layer stays
            // off.
            Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_LONG)
                .show()
            MainNav.mapSelfPosition = false
        }
    }

    // Local helper that returns true when either the GPS or the network provider is enabled. It
    // checks device settings only, not the app's permissions.
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )
    }
    // Once per entry: share the position when location is on and allowed, else ask for the permission.
    LaunchedEffect(Unit) {
        // Needs location turned on and both fine and coarse permissions granted (see
        // canAccessLocation).
        if (isLocationEnabled(context) && canAccessLocation(context)) {
            getLastPosition(context, MainNav.hvm)
            MainNav.mapSelfPosition = true
        } else if (isLocationEnabled(context)) {
            MapViewRequestPermission(permissionLauncher, Manifest.permission.ACCESS_FINE_LOCATION)()
        }
    }

    // Whether the place card over the map is shown. A marker tap sets it and a tap on the map
    // clears it.
    var showInfo by remember {
        mutableStateOf(false)
    }

    // titlePlace, descriptionPlace and picPlace hold the tapped marker's data for the card.
    // picPlace is empty when the place has no picture.
    var titlePlace by remember {
        mutableStateOf("")
    }

    var descriptionPlace by remember {
        mutableStateOf("")
    }
    var picPlace by remember {
        mutableStateOf("")
    }
    // Kept as a MutableState object so it can be passed to MapViewPlaceLoader. placeId below
    // delegates to the same state, so a write through either name changes the one value.
    val placeIdState = remember {
        mutableStateOf(0)
    }
    var placeId by placeIdState

    // Parsed by Gson on every composition into a list whose entries may be null. When model or its
    // places are null, the list is null and no markers are drawn.
    val list = if (model?.places == null) null else Gson().fromJson<ArrayList<PlaceModel?>>(
        model?.places,
        object : TypeToken<ArrayList<PlaceModel?>?>() {}.type
    )

    // Both coordinates equal to 0F is taken to mean nothing was saved. For example, 0F,0F falls
    // back to the default_latitude and default_longitude resources, but 0F,12.5F keeps the stored
    // pair. The resource strings must parse as floats, or toFloat throws NumberFormatException.
    var latitude = Preferences.getLatitude(context)
    var longitude = Preferences.getLongitude(context)
    if (latitude == 0F && longitude == 0F) {
        latitude = stringResource(R.string.default_latitude).toFloat()
        longitude = stringResource(R.string.default_longitude).toFloat()
    }
    val pin = LatLng(latitude.toDouble(), longitude.toDouble())


    // The init block runs only when the camera state is first created, so later changes to the
    // stored position do not move the camera. Zoom 10 is only the starting level.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(pin, 10f)
    }

    // Remembered, so the chosen map type lasts across recompositions but returns to NORMAL when
    // MapView leaves composition.
    var mapType by remember {
        mutableStateOf(MapType.NORMAL)
    }

    // Whether the three map type buttons under the layers button are shown.
    var optionOpen by remember {
        mutableStateOf(false)
    }

    // The sheet's show and hide are suspend calls, so click handlers launch them in this scope,
    // which is tied to the composition.
    val coroutineScope = rememberCoroutineScope()
    // skipHalfExpanded makes the sheet move straight between hidden and fully expanded.
    val bottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    // Written on every composition, so the model always holds the sheet state remembered here. It
    // is a plain assignment, not an effect.
    model?.bottomSheetState = bottomSheetState

    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.background)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Drag handle: hides the sheet and resets mapBottomSheet to default. The reset
                // happens at once while hide animates, so the sheet shows the spinner branch as it
                // slides out.
                Icon(
                    painter = painterResource(id = R.drawable.horizontal_rule),
                    contentDescription = "Reduce",
                    modifier = Modifier
                        .clickable {
                            coroutineScope.launch {
                                bottomSheetState.hide()
                            }
                            model?.mapBottomSheet = DisplaySheetMap.default
                        }
                        .size(ButtonDefaults.IconSize * 2),
                    tint = colorResource(id = R.color.textColor)
                )

                // Picks the sheet body from model.mapBottomSheet. With a null model no branch
                // matches, and only the handle is drawn.
                when (model?.mapBottomSheet) {
                    // The suggestion form's close callback hides the sheet and resets it, the same
                    // as the handle.
                    DisplaySheetMap.suggestNewPlace -> PlaceSuggestion(model) {
                        coroutineScope.launch {
                            bottomSheetState.hide()
                        }
                        model?.mapBottomSheet = DisplaySheetMap.default
                    }

                    // Takes two callbacks. The first closes the sheet like the handle; the second
                    // receives a place id from the list.
                    DisplaySheetMap.favorite -> PlaceFavoritList(model, {
                        coroutineScope.launch {
                            bottomSheetState.hide()
                        }
                        model?.mapBottomSheet = DisplaySheetMap.default
                    }, { id ->
                        // A favourite card opens its place as a marker card does.
                        placeIdState.value = id
                        // The id is written before MapViewPlaceLoader is called, and its returned
                        // function is invoked at once. Unlike the card tap, selectedPlaceId and
                        // displayPlaceScreen are not set here, and the sheet is not hidden.
                        MapViewPlaceLoader(model, placeIdState, context)()
                    })

                    // default is both the starting value and what the close actions set, so an
                    // open sheet with nothing chosen shows a centred spinner.
                    DisplaySheetMap.default -> Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.background))
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.Center),
                            color = colorResource(id = R.color.colorPrimary)
                        )
                    }

                    // Search closes by hiding only, so mapBottomSheet stays search until something
                    // else sets it.
                    DisplaySheetMap.search -> HomeSearchView(MainNav.hvm) {
                        coroutineScope.launch {
                            bottomSheetState.hide()
                        }
                    }

                    else -> {
                        //Do nothing
                    }
                }

            }
        },
        sheetState = bottomSheetState
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // MapProperties is rebuilt on each composition, so changes to MainNav.mapSelfPosition
            // or mapType take effect once the screen recomposes.
            GoogleMap(
                modifier = Modifier
                    .fillMaxSize(),
                cameraPositionState = cameraPositionState,
                properties = MapProperties(
                    isMyLocationEnabled = MainNav.mapSelfPosition,
                    mapType = mapType
                ),
                uiSettings = MapUiSettings(),
                onMapClick = {
                    showInfo = false
                }
            ) {
                // One marker per non-null place. latitude, longitude and placeId are read with !!,
                // so each listed place needs all three, and title needs a non-null name.
                list?.forEach { item ->
                    if (item != null) {
                        // The click copies the place into the card state and returns true. That
                        // marks the event consumed, so the map skips its default info window and
                        // camera move.
                        Marker(
                            state = MarkerState(position = LatLng(item.latitude!!, item.longitude!!)),
                            title = item.name,
                            snippet = item.description,
                            onClick = {
                                titlePlace = it.title!!
                                descriptionPlace = it.snippet!!
                                picPlace = item.pic ?: ""
                                placeId = item.placeId!!
                                showInfo = true
                                true
                            }
                        )
                    }
                }
            }
            // Place card placed 110dp above the bottom edge. It stays visible from a marker tap
            // until the next map tap.
            if (showInfo) {
                Box(
                    modifier = Modifier
                        .padding(bottom = 110.dp)
                        .align(Alignment.BottomCenter)
                ) {
                    // Tapping the card stores placeId in the model as selectedPlaceId and switches
                    // displayPlaceScreen to placeDetail, then invokes the function returned by
                    // MapViewPlaceLoader. With a null model the tap does nothing.
                    // RoundedCornerShape(10) rounds the corners by 10 percent of the size.
                    Box(modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .height(150.dp)
                        .padding(horizontal = 15.dp)
                        .clip(RoundedCornerShape(10))
                        .clickable {
                            model?.let {
                                it.selectedPlaceId = placeId
                                it.displayPlaceScreen = DisplayPlaceScreen.placeDetail
                                MapViewPlaceLoader(it, placeIdState, context)()
                            }
                        }) {
                        // Layers are drawn from bottom to top: grey fill, placeholder picture,
                        // then the place picture or the placeholder, a gradient, the title and,
                        // while loading, a spinner.
                        Box {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .fillMaxSize()
                                    .background(Color.Gray.copy(alpha = 0.9f))
                            ) {}
                            Image(
                                painter = painterResource(id = R.drawable.no_pic_background),
                                contentDescription = "",
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                            // An empty picPlace, which is what a place without a pic gives, keeps
                            // the placeholder instead of loading an image.
                            if (picPlace.isNotEmpty()) {
                                AsyncImage(
                                    model = picPlace,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                Image(
                                    painter = painterResource(id = R.drawable.no_pic_background),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            }
                            // The gradient runs from 70 percent black at the top to transparent,
                            // darkening the area behind the white title at the top start.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(
                                        Brush.verticalGradient(
                                            listOf(
                                                Color.Black.copy(alpha = 0.7f),
                                                Color.Transparent
                                            )
                                        )
                                    )
                            ) {}
                            Text(
                                modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .padding(10.dp),
                                text = titlePlace,
                                style = TextStyle(
                                    color = Color.White,
                                    fontSize = 30.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            // Spinner over the card while the model reports loadingOnePlace as
                            // true. Null or false hides it.
                            if (model?.loadingOnePlace == true) {
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .size(50.dp)
                                        .align(Alignment.Center),
                                    color = colorResource(id = R.color.colorPrimary)
                                )
                            }
                        }
                    }
                }
            }
            // Top-left column of round 40dp buttons, spaced 10dp apart.
            Column(
                modifier = Modifier
                    .padding(20.dp)
                    .align(Alignment.TopStart),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The favourites button needs a loaded user that Utils.isCertified accepts. Its
                // click handler is the function returned by MapViewFavoriteSheet.
                if(model?.me != null && Utils.isCertified(model.me)){
                    IconButton(
                        modifier = Modifier
                            .height(40.dp)
                            .clip(CircleShape)
                            .aspectRatio(1f)
                            .background(colorResource(id = R.color.colorPrimary)),
                        onClick = MapViewFavoriteSheet(coroutineScope, bottomSheetState, model)) {
                        Image(
                            modifier = Modifier.size(40.dp),
                            painter = painterResource(id = R.drawable.list),
                            contentDescription = stringResource(id = R.string.menu)
                        )
                    }
                }
                // Opens the form to suggest a new place (an empty one each time).
                if (model != null) {
                    // Shown whenever model is non-null, unlike the favourites button above. Its
                    // click handler is the function returned by MapViewBottomSheetToggle, given
                    // the scope, the sheet state and the model.
                    IconButton(
                        modifier = Modifier
                            .height(40.dp)
                            .clip(CircleShape)
                            .aspectRatio(1f)
                            .background(colorResource(id = R.color.colorPrimary)),
                        onClick = MapViewBottomSheetToggle(coroutineScope, bottomSheetState, model),
                        content = ComposableSingletonsMapKt.suggestPlaceIcon
                    )
                }

                // Layers toggle: flips optionOpen. While open, it uses cancelColor and a close
                // icon, and the three type buttons below appear.
                IconButton(
                    modifier = Modifier
                        .height(40.dp)
                        .clip(CircleShape)
                        .aspectRatio(1f)
                        .background(
                            if (optionOpen) colorResource(id = R.color.cancelColor)
                            else colorResource(id = R.color.colorPrimary)
                        ),
                    onClick = {
                        optionOpen = !optionOpen
                    }) {
                    if (optionOpen) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = stringResource(id = R.string.menu),
                            tint = Color.White
                        )
                    } else {
                        Icon(
                            modifier = Modifier.size(30.dp),
                            painter = painterResource(id = R.drawable.baseline_layers_24),
                            contentDescription = stringResource(id = R.string.menu),
                            tint = Color.White
                        )
                    }
                }
                if (optionOpen) {
                    // Cycles the map type from NORMAL to SATELLITE to TERRAIN and back to NORMAL,
                    // so three taps from NORMAL return to NORMAL. Any other type, such as HYBRID,
                    // goes to TERRAIN.
                    IconButton(
                        modifier = Modifier
                            .height(40.dp)
                            .clip(CircleShape)
                            .aspectRatio(1f)
                            .background(colorResource(id = R.color.colorPrimary)),
                        onClick = {
                            mapType = when (mapType) {
                                MapType.NORMAL -> {
                                    MapType.SATELLITE
                                }

                                MapType.SATELLITE -> {
                                    MapType.TERRAIN
                                }

                                MapType.TERRAIN -> {
                                    MapType.NORMAL
                                }

                                else -> {
                                    MapType.TERRAIN
                                }
                            }
                        }) {
                        Icon(
                            modifier = Modifier.size(30.dp),
                            painter = painterResource(id = R.drawable.mode),
                            contentDescription = stringResource(id = R.string.menu),
                            tint = Color.White
                        )
                    }
                    // Satellite button: starting from NORMAL, one tap gives HYBRID and a second
                    // tap gives NORMAL again.
                    IconButton(
                        modifier = Modifier
                            .height(40.dp)
                            .clip(CircleShape)
                            .aspectRatio(1f)
                            .background(colorResource(id = R.color.colorPrimary)),
                        onClick = {
                            mapType = when(mapType){
                                // NORMAL and TERRAIN become HYBRID; SATELLITE and HYBRID become
                                // NORMAL.
                                MapType.NORMAL -> {MapType.HYBRID}
                                MapType.SATELLITE -> {MapType.NORMAL}
                                MapType.TERRAIN -> {MapType.HYBRID}
                                MapType.HYBRID -> {MapType.NORMAL}
                                else -> {MapType.HYBRID}
                            }
                        }) {
                        Image(modifier = Modifier.size(30.dp), painter = painterResource(id = R.drawable.satellite_white), contentDescription = stringResource(
                            id = R.string.menu))
                    }
                    // Terrain button: unlike the two buttons above, it acts as a direct pick, so
                    // taps after the first change nothing.
                    IconButton(
                        modifier = Modifier
                            .height(40.dp)
                            .clip(CircleShape)
                            .aspectRatio(1f)
                            .background(colorResource(id = R.color.colorPrimary)),
                        onClick = {
                            mapType = when(mapType){
                                // Every type becomes TERRAIN. TERRAIN is left as it is.
                                MapType.NORMAL -> {MapType.TERRAIN}
                                MapType.SATELLITE -> {MapType.TERRAIN}
                                MapType.TERRAIN -> {MapType.TERRAIN}
                                MapType.HYBRID -> {MapType.TERRAIN}
                                else -> {MapType.TERRAIN}
                            }
                        }) {
                        Image(modifier = Modifier.size(30.dp), painter = painterResource(id = R.drawable.terrain_white), contentDescription = stringResource(
                            id = R.string.menu))
                    }
                }
            }
            // Bottom-left search button: shows the sheet and sets mapBottomSheet to search. The
            // value is set at once while show animates in the launched coroutine.
            IconButton(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(20.dp)
                    .height(40.dp)
                    .clip(CircleShape)
                    .aspectRatio(1f)
                    .background(colorResource(id = R.color.colorPrimary)),
                onClick = {
                    coroutineScope.launch {
                        bottomSheetState.show()
                    }
                    model?.mapBottomSheet = DisplaySheetMap.search
                }) {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = stringResource(id = R.string.menu),
                    tint = Color.White
                )
            }
        }


    }
}

/**
 * True only when both the fine and the coarse location permissions are granted. If either is
 * missing, the entry effect goes to the permission request.
 */
private fun canAccessLocation(context: Context): Boolean {
    return (ActivityCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED)
}

/**
 * Preview with a null model, so nothing is loaded and only the parts that need no model are drawn.
 */
@Preview(showSystemUi = true)
@Composable
fun MapScreenPreview() {
    MapView(model = null)
}
