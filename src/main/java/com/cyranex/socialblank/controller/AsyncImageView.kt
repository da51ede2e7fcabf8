/*
 * Composable helpers that draw a remote image through Coil in a fixed shape and size, and show a
 * local drawable placeholder when there is no URL to load. The first three keep the URL being
 * shown in remembered state. They start from a secondary URL, either derived by Utils.getUrlThb or
 * passed in, and Coil's onError listener writes the full url into that state, which recomposes and
 * issues a new request. Chat and blur images get a 10 dp blur unless premium is true. The _old
 * variants derive the URL on each composition and have no error fallback.
 */
package com.cyranex.socialblank.controller

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyranex.socialblank.R
import com.cyranex.socialblank.utils.Utils

/**
 * Draws the image for url clipped to corners of radius rounded dp, at a height of height dp, with
 * the width left to the surrounding layout.
 */
@Composable
fun AsyncImageWithCorner( url: String, height: Int, rounded: Int ) {
    // Keyed on url, so a new url drops any earlier fallback and restarts from the value
    // Utils.getUrlThb returns for it; holding it in state lets the error listener below change the
    // request source.
    var urlThb by remember(url) { mutableStateOf(Utils.getUrlThb(url)) }

    // A null or empty derived URL skips loading and shows the placeholder, so the full url is
    // never tried in that case.
    if(!urlThb.isNullOrEmpty()) {

   // If the derived URL fails, onError writes url into the state and recomposition builds a
   // request for it; if that also fails, the same value is written again, the state does not
   // change, and no retry loop follows.
   AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(urlThb)
            .crossfade(true)
            // fall back to the full-size image when the thumbnail fails to load
            .listener(onError = {r,e -> 
                urlThb = url
            })
            .build(),
        contentDescription = null,
        modifier = Modifier
            .height(height.dp)
            .clip(RoundedCornerShape(rounded.dp)),
        contentScale = ContentScale.Crop
    )
    } else {

    // The placeholder keeps the height but gets no rounded clip, unlike the loaded image.
    Image(
            painterResource(R.drawable.no_pic_background),
            contentDescription = "photo user",
            modifier = Modifier.height(height.dp).background(colorResource(R.color.otherButtonColor)) ,
            contentScale = ContentScale.Crop
        )
    }

}


/**
 * Draws a circular avatar whose width is height dp, and aspectRatio(1f) makes it square, so height
 * 40 gives a 40 by 40 circle.
 */
@Composable
fun AsyncImageWithCircularShape(url : String, height: Int ) {
    var urlThb by remember(url) { mutableStateOf(Utils.getUrlThb(url)) }

    if(!urlThb.isNullOrEmpty()) {

        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(urlThb)
                .crossfade(true)
                // fall back to the full-size image when the thumbnail fails to load
                .listener(onError = {r,e ->
                    urlThb = url
                })
                .build(),
            contentDescription = null,
            modifier = Modifier
                .width(height.dp)
                .aspectRatio(1f)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    } else {

        // The placeholder sizes from height rather than width, but aspectRatio(1f) gives it the
        // same square as the loaded image.
        Image(
            painter = painterResource(R.drawable.no_camera),
            contentDescription = "photo user",
            modifier = Modifier
                .height(height.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(colorResource(R.color.otherButtonColor)),
            contentScale = ContentScale.Crop)
    }
}


/**
 * Here the secondary URL comes in as urlThb rather than being derived, and the whole tile is
 * clickable.
 */
@Composable
fun AsyncImageChat(url : String, urlThb : String, premium: Boolean, onClick: ()-> Unit ) {
    // Keyed on both URLs, so a change to either one restarts from urlThb.
    var imageUrl by remember(url, urlThb) { mutableStateOf(urlThb) }

    if(!imageUrl.isNullOrEmpty()) {

        // The blur comes after the clip, so non-premium viewers see a blurred tile with the same
        // 200 dp width and 5 dp padding.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                // fall back to the full-size image when the thumbnail fails to load
                .listener(onError = {r,e ->
                    imageUrl = url
                })
                .build(),
            contentDescription = null,
            modifier = Modifier
                .width(200.dp)
                .aspectRatio(1f)
                .padding(5.dp)
                .clip(RoundedCornerShape(10.dp))
                .blur(if (premium) 0.dp else 10.dp)
                .clickable(onClick = onClick),
            contentScale = ContentScale.Crop
        )

    } else {

        // Writing state during composition means the next composition sees imageUrl equal to url,
        // so a non-empty url is then drawn by the first branch with its error listener; this pass
        // draws url directly without one.
        imageUrl = url

        if(!imageUrl.isNullOrEmpty()) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(200.dp)
                    .aspectRatio(1f)
                    .padding(5.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .blur(if (premium) 0.dp else 10.dp)
                    .clickable(onClick = onClick),
                contentScale = ContentScale.Crop
            )
        } else {
            // Shown only when both urlThb and url are empty.
            Image(
                painter = painterResource(R.drawable.no_camera),
                contentDescription = "photo chat",
                modifier = Modifier
                    .width(200.dp)
                    .aspectRatio(1f)
                    .padding(5.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(colorResource(R.color.otherButtonColor)),
                contentScale = ContentScale.Crop)
        }
    }
}

/**
 * Draws a circular image size dp square (50 by default), loading url directly with no placeholder
 * or fallback.
 */
@Composable
fun AsyncImageBlur(url : String, premium: Boolean, size: Int = 50) {
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = Modifier
            .width(size.dp)
            .aspectRatio(1f)
            .clip(CircleShape)
            .blur(if (premium) 0.dp else 10.dp),
        contentScale = ContentScale.Crop
    )
}

/**
 * Uses the same layout as AsyncImageWithCorner but with the no_camera placeholder and no switch to
 * url when loading fails.
 */
@Composable
fun AsyncImageWithCorner_old( url: String, height: Int, rounded: Int ) {
    // Computed again on every composition rather than remembered, since nothing here changes it
    // after a load.
    val urlThb = Utils.getUrlThb(url)
    if(!urlThb.isNullOrEmpty()) {
        AsyncImage(
            model = urlThb,
            contentDescription = null,
            modifier = Modifier
                .height(height.dp)
                .clip(RoundedCornerShape(rounded.dp)),
            contentScale = ContentScale.Crop
        )
    } else {

        Image(
            painterResource(R.drawable.no_camera),
            contentDescription = "photo user",
            modifier = Modifier.height(height.dp).background(colorResource(R.color.otherButtonColor)) ,
            contentScale = ContentScale.Crop
        )

    }

}

/**
 * Matches AsyncImageWithCircularShape except that a failed load is never retried with url.
 */
@Composable
fun AsyncImageWithCircularShape_old(url : String, height: Int ) {
    val urlThb = Utils.getUrlThb(url)
    if(!urlThb.isNullOrEmpty()) {

    AsyncImage(
       model = urlThb,
        contentDescription = null,
        modifier = Modifier
            .width(height.dp)
            .aspectRatio(1f)
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    )
    } else {
        Image(
            painter = painterResource(R.drawable.no_camera),
            contentDescription = "photo user",
            modifier = Modifier
                .height(height.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(colorResource(R.color.otherButtonColor)),
            contentScale = ContentScale.Crop)
    }
}
