/*
 * Builds the detail screen for one place in Compose, reading everything from a PlaceViewModel and
 * a PlaceDetailModel. PlaceDetailView puts a LazyColumn inside a ModalBottomSheetLayout and shows
 * a spinner instead while the view model is loading. It hands the sheet state and the showReduce
 * flag to PlaceDetailListContent, so list items can open the same sheet that the Suggest button
 * opens. The sheet shows PlaceSuggestion only while showReduce is true. The other composables draw
 * parts of the place: its own photos, user photos split by user_id, name and description, action
 * buttons, and address and contact rows.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.ImagePager
import com.cyranex.socialblank.model.PlaceDetailModel
import com.cyranex.socialblank.viewmodel.PlaceViewModel
import kotlinx.coroutines.launch

/**
 * Root screen for a place. The sheet and the page share one coroutine scope and one sheet state,
 * so show and hide calls from either side act on the same sheet. close runs when the back arrow is
 * tapped.
 */
@Composable
fun PlaceDetailView(pvm: PlaceViewModel, close: () -> Unit, editPlace: () -> Unit) {

    val scope = rememberCoroutineScope()
    // skipHalfExpanded makes the sheet go straight from Hidden to fully expanded, with no
    // half-open stop.
    val reduceSheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // The MutableState object is kept so it can be passed to PlaceDetailListContent, while the
    // delegated var below gives this function plain read and write access to the same value.
    val showReduceState = remember { mutableStateOf(value = false) }
    var showReduce by showReduceState


    ModalBottomSheetLayout(sheetState = reduceSheetState, sheetContent = {
        Column(
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This icon is the sheet's close handle. hide() suspends while it animates, so it runs
            // in the scope, and showReduce is cleared straight away so the suggestion content
            // leaves composition.
            Icon(
                painterResource(R.drawable.horizontal_rule),
                contentDescription = "Reduce",
                Modifier
                    .clickable {
                        scope.launch { reduceSheetState.hide() }
                        showReduce = false
                    }
                    .size(ButtonDefaults.IconSize * 2),
                tint = colorResource(R.color.textColor)
            )
            // The suggestion form is composed only while showReduce is true. Its callback hides
            // the sheet but does not change showReduce.
            if (showReduce) {
                PlaceSuggestion(pvm) { scope.launch { reduceSheetState.hide() } }
            }
        }
    }, content = {
        Box(contentAlignment = Alignment.TopStart) {
            // While loadingOnePlace is true, the spinner takes the place of the whole list rather
            // than sitting over it.
            if (pvm.loadingOnePlace) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.background)),
                    contentAlignment = Alignment.TopStart
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(R.color.colorPrimary)
                    )
                }
            } else {
                LazyColumn(
                    Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.background))
                ) {
                    // PlaceDetailListContent returns a function that adds items to a
                    // LazyListScope. Calling it with this adds those items here, before the
                    // Suggest item.
                    PlaceDetailListContent(pvm, scope, reduceSheetState, showReduceState)(this)
                    item {
                        // showReduce is set before show() is launched, so the suggestion content
                        // is already in the sheet when it animates open.
                        Button(onClick = {
                            showReduce = true
                            scope.launch { reduceSheetState.show() }
                        }) {
                            Text(text = "Suggest")
                        }
                    }
                }
            }
            var returnPressed by remember { mutableStateOf(value = false) }
            // The back arrow comes last in a Box aligned to TopStart, so it is drawn over the
            // spinner or the list in the top-left corner.
            Icon(
                painterResource(R.drawable.arrow_back), contentDescription = "",
                Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable { returnPressed = !returnPressed; close() }, tint = colorResource(R.color.colorPrimary)
            )
        }
    })
}


/**
 * Shows only the place's own photos, meaning those whose user_id is null, in a full-width centred
 * box.
 */
@Composable
fun PlacePic(placeDetail: PlaceDetailModel) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The safe-call chain gives null when photos is null. For photos [a with user_id null, b
        // with user_id 7], urls is [a.url].
        val urls = placeDetail.photos?.filter { it.user_id == null }?.map { it.url }?.toTypedArray()
        // isNullOrEmpty covers both a missing photo list and a list with no photos of the place's
        // own. Either case shows the placeholder image.
        if (urls.isNullOrEmpty()) {
            Image(
                painter = painterResource(id = R.drawable.no_pic_background), contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 10.dp, horizontal = 0.dp)
                    .background(colorResource(R.color.otherButtonColor))
            )
        } else {
            // Only reached with at least one URL, so the pager always has a page to show.
            ImagePager.MakePager(
                urls = urls,
                multiPic = true,
                onPageLeft = {}
            )
        }
    }
}

/**
 * Shows the name in large bold text, always present, and the description under it in the subtext
 * colour only when it is not null.
 */
@Composable
fun PlaceInfo(placeDetail: PlaceDetailModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = placeDetail.name,
            color = colorResource(id = R.color.textColor),
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold
        )
        placeDetail.description?.let {
            Text(
                text = it,
                color = colorResource(id = R.color.subtextColor),
            )
        }
    }
}

/**
 * Three equal round buttons spread evenly in one row: share, edit (which calls editPlace), and
 * favorite. Each is 50 dp high with aspectRatio 1, so it is square, and has a shadow in the
 * primary colour.
 */
@Composable
fun PlaceBnt(pvm: PlaceViewModel, placeDetail: PlaceDetailModel, editPlace: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Button(onClick = {},
            modifier = Modifier
                .height(50.dp)
                .aspectRatio(1f)
                .shadow(
                    elevation = 10.dp, shape = CircleShape,
                    ambientColor = colorResource(R.color.colorPrimary),
                    spotColor = colorResource(R.color.colorPrimary)
                ),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.otherButtonColor))
        ) {
            Icon(Icons.Default.Share, contentDescription = null, tint = Color.White)
        }

        Button(
            onClick = editPlace,
            modifier = Modifier
                .height(50.dp)
                .aspectRatio(1f)
                .shadow(
                    elevation = 10.dp, shape = CircleShape,
                    ambientColor = colorResource(R.color.colorPrimary),
                    spotColor = colorResource(R.color.colorPrimary)
                ),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.otherButtonColor))
        ) {
            Icon(Icons.Default.Edit, contentDescription = null, tint = Color.White)
        }

        // The favorite button reads placeIsFavorite when clicked. If true it deletes the favorite
        // for this place id, otherwise it adds one.
        Button(onClick = {
            if(pvm.placeIsFavorite) {
                pvm.deleteFavortie(placeId = placeDetail.id)
            } else {
                pvm.addFavortie(placeId = placeDetail.id)
            }
        },
            modifier = Modifier
                .height(50.dp)
                .aspectRatio(1f)
                .shadow(
                    elevation = 10.dp, shape = CircleShape,
                    ambientColor = colorResource(R.color.colorPrimary),
                    spotColor = colorResource(R.color.colorPrimary)
                ),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.otherButtonColor))
        ) {
            // The star's tint reads the same flag: primary colour when the place is a favorite,
            // white when it is not.
            Icon(
                painter = painterResource(R.drawable.star),
                contentDescription = "Add favorite",
                Modifier.size(50.dp),
                tint = if (pvm.placeIsFavorite) colorResource(R.color.colorPrimary) else Color.White
            )
        }

    }
}

/**
 * Shows the photos that users added, meaning those with a non-null user_id, under a bold localized
 * heading in a 200 dp box with rounded corners.
 */
@Composable
fun PlaceUserPic(placeDetail: PlaceDetailModel) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource( id = R.string.user_pic_place), color = colorResource(id = R.color.textColor),
            fontWeight = FontWeight.Bold
        )
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .fillMaxWidth()
                .height(200.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Same filter as PlacePic but reversed. For photos [a with user_id null, b with
            // user_id 7], the pager gets [b.url].
            val urls = placeDetail.photos?.filter { it.user_id != null }?.map { it.url }?.toTypedArray()
            var placeUrls = urls
            if( urls != null && urls.isEmpty()) {
                placeUrls = emptyArray()
            }

            // A null or empty array shows the placeholder. Here it is cropped to fill the
            // fixed-height box.
            if (placeUrls.isNullOrEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.no_pic_background), contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(vertical = 10.dp, horizontal = 0.dp)
                        .background(colorResource(R.color.otherButtonColor)),
                    contentScale = ContentScale.Crop
                )
            } else {
                ImagePager.MakePager(
                    urls = placeUrls,
                    multiPic = true,
                    onPageLeft = {}
                )
            }
        }
    }
}

/**
 * Shows address, phone and mail as label-value rows. Each row appears only when its data is
 * present, so a place with none of these shows an empty column.
 */
@Composable
fun PlaceDetailInfo(placeDetail: PlaceDetailModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The address row appears if any one of city, zip_code or country is set. A place with
        // only a country still gets the row.
        if (placeDetail.city != null || placeDetail.zip_code != null || placeDetail.country != null) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                Text(
                    text = "Adresse", color = colorResource(id = R.color.textColor),
                    fontWeight = FontWeight.Bold
                )
                // The parts present are laid out in the order city, zip_code, country with 5 dp
                // gaps, and null parts are skipped. With city "Lyon", zip_code null and country
                // "France", the row reads Adresse Lyon France.
                Row (
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    placeDetail.city?.let {
                        Text(
                            text = it, color = colorResource(id = R.color.textColor)
                        )
                    }
                    placeDetail.zip_code?.let {
                        Text(
                            text = it, color = colorResource(id = R.color.textColor)
                        )
                    }
                    placeDetail.country?.let {
                        Text(
                            text = it, color = colorResource(id = R.color.textColor)
                        )
                    }
                }

            }
        }

        // The Contact row is shown only when phone is not null. There is no other contact field in
        // this row.
        if (placeDetail.phone != null) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                Text(
                    text = "Contact", color = colorResource(id = R.color.textColor),
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = placeDetail.phone!!, color = colorResource(id = R.color.textColor)
                )
            }
        }

        // The Email row follows the same rule for mail and comes after the Contact row when both
        // are present.
        if (placeDetail.mail != null) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                Text(
                    text = "Email", color = colorResource(id = R.color.textColor),
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = placeDetail.mail!!, color = colorResource(id = R.color.textColor)
                )
            }
        }
    }
}
