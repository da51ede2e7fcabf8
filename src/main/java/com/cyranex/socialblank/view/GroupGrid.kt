/*
 * Shows the user's groups as an adaptive grid inside a modal bottom sheet layout, and on the first
 * composition of a visit sends the device's last known location to the group view model. GroupGrid
 * sets the shared MainNav tab and title, checks location services and fine-location permission
 * once, and either reads the position right away or asks for permission first. It then makes sure
 * the shared product list exists and hands over to DisplayGroup. DisplayGroup gives its sheet
 * state to the view model and picks the sheet content from the model, then wraps DisplayGridGroup.
 * DisplayGridGroup decodes the model's JSON group list into CardGroupHome cells and adds one
 * footer item for the loading state.
 */
package com.cyranex.socialblank.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.GroupMiniModel
import com.cyranex.socialblank.model.MainModel
import com.cyranex.socialblank.model.StateLoad
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.view.Profil.TAG
import com.cyranex.socialblank.viewmodel.GroupViewModel
import kotlinx.coroutines.launch

/**
 * Entry screen composable; a null model still renders, but no position is sent and the grid stays
 * empty.
 */
@Composable
fun GroupGrid(model: GroupViewModel?) {
    val context = LocalContext.current

    // Keyed on Unit, so this runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        MainNav.bottomTabActive = MainModel.BottomTabActive.groupGrid
        MainNav.title = context.getString(R.string.app_name)
    }

    // Remembered, so the location check below runs only on the first composition; the flag resets
    // when the screen leaves composition, so a later visit checks again.
    var permissionRequested by remember { mutableStateOf(false) }

    // Runs after the system permission dialog closes. A grant reads the position and sets
    // mapSelfPosition to true; a denial shows a toast and sets it to false.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { permissionGranted ->
        if (permissionGranted) {
            getLastPositionGroupGrid(context, model)
            MainNav.mapSelfPosition = true
        } else {
            Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_LONG).show()
            MainNav.mapSelfPosition = false
        }
    }

    if (!permissionRequested) {
        val permission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // With both GPS and network providers off, no permission is requested and no position is
        // read; the flag below still becomes true, so the toast is not repeated during this visit.
        if (!isLocationEnabled(context)) {
            Toast.makeText(context, R.string.enable_location_services, Toast.LENGTH_LONG).show()
            MainNav.mapSelfPosition = false
        } else {
            if (permission == PackageManager.PERMISSION_GRANTED) {
                getLastPositionGroupGrid(context, model)
                MainNav.mapSelfPosition = true
            } else {
                // The launch is deferred until the composition has been applied, because the
                // launcher must be registered before launch is called.
                SideEffect {
                    permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }
        }

        // Set after every branch, so recompositions skip this whole block even while the
        // permission dialog is still open.
        permissionRequested = true
    }

    // The product list is shared through MainNav and is only initialised once, before the Market
    // sheet can need it.
    if (MainNav.pvm.productList == null)
        MainNav.pvm.initProductList()

    DisplayGroup(model)
}

/**
 * Returns true if either provider is on. For example, GPS off and network on gives true, so the
 * app still tries to get a position.
 */
@SuppressLint("ServiceCast")
private fun isLocationEnabled(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}

@Composable
fun DisplayGroup(model: GroupViewModel?) {
    val coroutineScope = rememberCoroutineScope()
    // With skipHalfExpanded, the sheet moves only between hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // The model holds the remembered sheet state so its own code can open or close the sheet. It
    // is the same instance on every recomposition, so assigning it again changes nothing.
    model?.bottomSheetState = sheetState

    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.background)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The rule icon works as a handle: tapping it hides the sheet in a coroutine,
                // because hide() is a suspend function.
                Icon(
                    painter = painterResource(id = R.drawable.horizontal_rule),
                    contentDescription = "Reduce",
                    modifier = Modifier
                        .clickable {
                            coroutineScope.launch { sheetState.hide() }
                        }
                        .size(ButtonDefaults.IconSize * 2),
                    tint = colorResource(id = R.color.textColor)
                )
                // The sheet body follows the model's groupGridBottomSheet field. searchUser shows
                // the search view with a callback that hides the sheet, market shows the shared
                // product market, and none starts hiding the sheet.
                when (model?.groupGridBottomSheet) {
                    GroupViewModel.DisplaySheet.searchUser -> HomeSearchView(MainNav.hvm, { coroutineScope.launch { sheetState.hide() } })
                    GroupViewModel.DisplaySheet.market -> Market(MainNav.pvm)
                    GroupViewModel.DisplaySheet.none -> coroutineScope.launch { sheetState.hide() }
                    null -> TODO()
                    else -> {}
                }
            }
        },
        sheetState = sheetState,
    ) {
        Box {
            DisplayGridGroup(model)
        }
    }
}

@Composable
fun DisplayGridGroup(model: GroupViewModel?) {
    // A TypeToken keeps the generic element type, which erasure would otherwise lose. Gson can
    // then build GroupMiniModel items instead of plain maps.
    val gson = Gson()
    val listType = object : TypeToken<ArrayList<GroupMiniModel>>() {}.type
    // The JSON is decoded again on every recomposition. Null data gives an empty list, and a JSON
    // string of "[]" also gives no cards.
    val groups: ArrayList<GroupMiniModel> = if (model?.groupInComingData == null) ArrayList() else gson.fromJson(model.groupInComingData, listType)

    val listState = rememberLazyGridState()

    Column {
        // Adaptive columns fit as many 150dp-minimum cells as possible. For example, a 360dp
        // screen minus 24dp of side padding leaves 336dp, which gives two columns of 168dp.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(150.dp),
            state = listState,
            contentPadding = PaddingValues(start = 12.dp, top = 6.dp, end = 12.dp, bottom = 16.dp)
        ) {
            // One card per decoded group, in the order the JSON lists them.
            items(groups.size) { index ->
                val group = groups[index]
                CardGroupHome(model, group)
            }
            // After the cards, at most one footer cell shows the load state. States not listed
            // here add nothing.
            when (model?.stateGroupInComing) {
                StateLoad.isLoading -> item {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.background)),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            Modifier
                                .background(colorResource(id = R.color.background))
                                .padding(15.dp),
                            verticalArrangement = Arrangement.spacedBy(15.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                }
                // The footer button asks the model to fetch incoming groups again through
                // getGroupInComing; with a null model the tap does nothing.
                StateLoad.enable -> item {
                    Button(
                        onClick = { model?.getGroupInComing() },
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.background)),
                        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.background)),
                        elevation = null
                    ) {
                        Text(
                            text = stringResource(R.string.continue_),
                            color = colorResource(id = R.color.textColor),
                            fontSize = 16.sp
                        )
                    }
                }
                // Shown when loading finished with no groups, under any cards already decoded.
                StateLoad.noData -> item {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.background)),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            Modifier
                                .background(colorResource(id = R.color.background))
                                .padding(15.dp),
                            verticalArrangement = Arrangement.spacedBy(15.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(text = stringResource(R.string.no_data), color = colorResource(id = R.color.textColor), fontSize = 16.sp)
                            Text(
                                text = stringResource(R.string.no_group),
                                color = colorResource(id = R.color.textColor),
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
                // The error footer puts HeadSearchView above the message.
                StateLoad.error -> item {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.background)),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            Modifier
                                .background(colorResource(id = R.color.background))
                                .padding(15.dp),
                            verticalArrangement = Arrangement.spacedBy(15.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            HeadSearchView()
                            Text(
                                text = stringResource(R.string.error_alert_display_data),
                                color = colorResource(id = R.color.textColor),
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }
}

/**
 * One grid cell: a 200dp image with a translucent caption laid over its bottom. A null group shows
 * a placeholder image and an alert text instead.
 */
@Composable
fun CardGroupHome(model: GroupViewModel?, group: GroupMiniModel?) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .padding(4.dp)
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(10))
        ) {
            val corners = 10.dp
            val padding = 5.dp

            if (group == null) {
                val image: Painter = painterResource(id = R.drawable.placeholder)
                Image(
                    painter = image,
                    contentDescription = "",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.height(200.dp).clip(shape = RoundedCornerShape(corners))
                )
            } else {
                // Only the image is clickable; a tap asks the model to load that group by id with
                // true as the second argument. The caption overlay above it takes no clicks.
                AsyncImage(
                    modifier = Modifier.height(200.dp).clip(RoundedCornerShape(corners)).clickable { model?.getGroup(group.id, true) },
                    model = group.photo,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                )
            }

            // The first padding insets the grey box from the image edges, and the second padding
            // insets the text inside the box. BottomStart places the caption over the lower part
            // of the image.
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(corners))
                    .background(Color.Gray.copy(alpha = 0.7f))
                    .padding(padding)
                    .align(Alignment.BottomStart)
            ) {
                if (group == null) {
                    Text(
                        text = stringResource(R.string.error_alert_block),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    Text(
                        text = group.group_name,
                        color = colorResource(id = R.color.textColor),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start,
                    )

                    // The status is shown with toString(), whatever its type, in bold and centred.
                    Text(
                        text = group.status.toString(),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * Reads the fused provider's last known location. Either fine or coarse permission is enough; with
 * neither, nothing happens. No failure listener is attached, so a failed lookup is silent.
 */
fun getLastPositionGroupGrid(context: Context, gvm: GroupViewModel?) {
    val locationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        locationProviderClient.lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                Log.d(TAG, location.toString())
                // Both coordinates are converted to Float so the same values go to Preferences and
                // to setPosition.
                val data = hashMapOf("latitude" to location.latitude.toFloat(), "longitude" to location.longitude.toFloat())

                // Saved before the call to the model, so the stored position is updated even if
                // setPosition later fails.
                Preferences.setLatitude(context, location.latitude.toFloat())
                Preferences.setLongitude(context, location.longitude.toFloat())

                // The success callback is empty; only a failure is shown to the user, as a long
                // toast.
                gvm?.setPosition(
                    data,
                    {},
                    { Toast.makeText(context, R.string.error_alert_block, Toast.LENGTH_LONG).show() }
                )
            }
        }
    }
}
