/*
 * Shows the user's favourite places as a vertical list of image cards, each with a button to open
 * the place's details and a button to remove it from favourites. PlaceFavoritList reads
 * pvm.favoritePlace, parses it with Gson into FavoritePlaceModel entries, and builds one
 * FavoriteCard per entry. While pvm.loadingFavorite is set, a centred spinner replaces the whole
 * list. Opening a card goes through pvm.getOnePlace, which then moves to the detail screen or
 * shows an error toast. Both loading flags come from the shared PlaceViewModel, so their state is
 * the same for every card.
 */
package com.cyranex.socialblank.view

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.FavoritePlaceModel
import com.cyranex.socialblank.viewmodel.PlaceViewModel

@Composable
fun PlaceFavoritList(
    pvm: PlaceViewModel,
    close: ()-> Unit,
    openPlaceFavorite: (place_id: Int)-> Unit,
)
{
    // The context is read here, during composition, because the error callback runs later, outside
    // any composable scope, and needs it for the Toast.
    var context = LocalContext.current
    // If pvm.favoritePlace is null, the list stays null and the LazyColumn below is empty. The
    // anonymous TypeToken subclass keeps the generic type ArrayList<FavoritePlaceModel> at
    // runtime, so Gson builds model objects rather than plain maps. This parse runs on every
    // recomposition of this function.
    var favoPlaces: ArrayList<FavoritePlaceModel>? = if(pvm.favoritePlace==null)
            null
        else
            Gson().fromJson(pvm.favoritePlace, object : TypeToken<ArrayList<FavoritePlaceModel>>() {}.type)

    Box(modifier = Modifier.fillMaxWidth()) {

        // The loading branch replaces the list completely, so no stale cards can be tapped while
        // favourites are loading.
        if(pvm.loadingFavorite)
        {
            Box(modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(id = R.color.background))
            )
            {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = colorResource(id = R.color.colorPrimary))
            }
        }
        else
        {
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                if(favoPlaces != null)
                {
                    // For example, three parsed favourites give items(3), and it takes the values
                    // 0, 1 and 2 as indexes into favoPlaces.
                    items(favoPlaces.size)
                    {
                        FavoriteCard(pvm, favoPlaces[it]) {
                            // This skips a tap while another place is still being fetched, so two
                            // fetches never overlap and only one navigation can follow.
                            if(!pvm.loadingOnePlace)
                            {
                                // The first callback navigates to the "placeDetail" route through
                                // MainNav. The second shows a long error toast using the context
                                // captured above.
                                pvm.getOnePlace(
                                    favoPlaces[it].id,
                                    {
                                        MainNav.navigate("placeDetail")
                                    },
                                    {
                                        Toast.makeText(context, R.string.error_alert_block, Toast.LENGTH_LONG).show()
                                    }
                                )
                            }
                        }
                    }
                }
            }
            
        }
    }
}

/**
 * The Box children are drawn in order, so each later child sits on top of the earlier ones: gray
 * backdrop, photo or placeholder, dark gradient, title, then buttons.
 */
@Composable
fun FavoriteCard(
    pvm: PlaceViewModel,
    favoritePlace: FavoritePlaceModel,
    openPlaceFavorite: ()-> Unit,
)
{
    // RoundedCornerShape(10) takes a percentage of the shorter side. On a 100dp-tall card that is
    // wider than it is tall, this gives 10dp corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .clip(RoundedCornerShape(10))
    ) {

        // This backdrop shows through while the AsyncImage has nothing to draw yet.
        Box(modifier = Modifier
            .align(Alignment.Center)
            .fillMaxSize()
            .background(Color.Gray.copy(alpha = 0.9f))
        )

        // A null photo uses the bundled placeholder. Otherwise the photo's toString() is passed to
        // Coil as the image model.
        if(favoritePlace.photo!=null)
        {
            AsyncImage(
                model = favoritePlace.photo.toString(),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        else
        {
            Image(
                painterResource(id = R.drawable.placeholder),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // The gradient runs from 70% black at the top to transparent at the bottom, so the white
        // title at the top stays readable over bright photos.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(Color.Black.copy(alpha = 0.7f), Color.Transparent)
                )
            )
        )

        Text(
            text = favoritePlace.name,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(10.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold
            )
        )

        // Both action buttons sit in the bottom-right corner, away from the title.
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(5.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // height(50.dp) together with aspectRatio(1.0f) makes the button a 50dp square. The
            // white shadow uses a circle shape.
            Button(
                onClick = { openPlaceFavorite() },
                modifier = Modifier
                    .height(50.dp)
                    .aspectRatio(1.0f)
                    .shadow(
                        elevation = 10.dp,
                        shape = CircleShape,
                        ambientColor = Color.White,
                        spotColor = Color.White
                    ),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.otherButtonColor)
                )
            )
            {
                // pvm.loadingOnePlace is one shared flag, not one per place, so while any single
                // place is loading, every card's eye button shows the spinner.
                if(pvm.loadingOnePlace==true){
                    CircularProgressIndicator(modifier = Modifier.size(15.dp), color = Color.White)
                }
                else{
                    Icon(
                        painterResource(id = R.drawable.icon_eye),
                        "detail_place",
                        modifier = Modifier.size(50.dp),
                        tint = Color.White
                    )
                }
            }
            
            // This passes only the id. The card list here changes only when pvm.favoritePlace
            // holds a new value, because the cards are built from that parsed list.
            Button(
                onClick = {
                    pvm.deleteFavortie(favoritePlace.id)
                },
                modifier = Modifier
                    .height(50.dp)
                    .aspectRatio(1.0f)
                    .shadow(
                        elevation = 10.dp,
                        shape = CircleShape,
                        ambientColor = Color.White,
                        spotColor = Color.White
                    ),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.otherButtonColor)
                )
            )
            {
                Icon(
                    painterResource(id = R.drawable.icon_twin_heart),
                    "next",
                    modifier = Modifier.size(50.dp),
                    tint = Color.White
                )
            }
        }
    }
}
