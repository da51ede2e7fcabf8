/*
 * Draws placeholder panels for screens with nothing to show, such as an empty friend list, an
 * empty search, a private or missing picture, or a picture that is still loading. Most of the
 * composables layer a decorative background image under a rounded, padded Column that is centred
 * in a Box. The panel holds an optional title, a 50dp tinted icon and a body text. Text and icons
 * come from resource ids, either fixed or passed in as plain Ints, so callers must pass a string
 * resource for the text ids and a drawable for the icon ids. Android resource lookup fails on an
 * id that does not exist. The composables are stateless and reread every resource on each
 * recomposition, so no call order matters.
 */
package com.cyranex.socialblank.controller

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

/**
 * Fixed version of EmptySearchWithoutAction with the not_found title, the user_add icon and the
 * no_friend_in_list body. The Box has no size of its own: the full-size background Image takes the
 * largest size the parent allows, and that sets the area in which the panel is centred. Modifier
 * order sets the geometry. The 20dp horizontal padding comes before fillMaxWidth and clip, so it
 * is an outer margin outside the tinted rounded panel, while the later 30dp padding sits inside
 * it. For example, in a 360dp-wide Box the panel is 320dp wide and its children get 260dp. The 0.7
 * alpha lets 30% of the background image show through.
 */
@Composable fun EmptyListFriendWithoutAction(){
    // The Column is declared after the Image, so it is drawn on top of it. Its own align(Center)
    // overrides the Box's TopStart default.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Image en arrière-plan
        Image(
            painter = painterResource(id = R.drawable.no_friends),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Contenu centré
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = colorResource(id = R.color.otherButtonColor).copy(alpha = 0.7f)
                )
                .padding(30.dp)
                .align(Alignment.Center), // Alignement au centre de la Box
            verticalArrangement = Arrangement.spacedBy(25.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // spacedBy(25dp) puts exactly 25dp between each pair of neighbouring children (title,
            // icon, body), with no extra space before the first or after the last.
            Text(
                text = stringResource(id = R.string.not_found),

                color = colorResource(id = R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // Reads the body string as its accessibility description, so the icon is announced
            // with the same text as the line below it.
            Icon(
                painter = painterResource(id = R.drawable.user_add),
                contentDescription = stringResource(id = R.string.no_friend_in_list),
                modifier = Modifier.size(50.dp),
                tint = colorResource(id = R.color.textColor)
            )

            Text(
                text = stringResource(id = R.string.no_friend_in_list),
                color = colorResource(id = R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }

}

/**
 * General form of the empty-list panel. idTitleText and idBodyText must be string resource ids and
 * idIcon a drawable id. The background is always R.drawable.no_friends, whatever is passed in.
 */
@Composable fun EmptySearchWithoutAction(idTitleText : Int, idIcon : Int, idBodyText : Int){
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Image en arrière-plan
        Image(
            painter = painterResource(id = R.drawable.no_friends),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Contenu centré
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = colorResource(id = R.color.otherButtonColor).copy(alpha = 0.7f)
                )
                .padding(30.dp)
                .align(Alignment.Center), // Alignement au centre de la Box
            verticalArrangement = Arrangement.spacedBy(25.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = idTitleText),

                color = colorResource(id = R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // The title string is reused as the icon's accessibility description, so the icon adds
            // no separate text of its own.
            Icon(
                painter = painterResource(id = idIcon),

                contentDescription = stringResource(id = idTitleText),
                modifier = Modifier.size(50.dp),
                tint = colorResource(id = R.color.textColor)
            )

            Text(
                text = stringResource(id = idBodyText),
                color = colorResource(id = R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }

}

/**
 * Same panel as EmptySearchWithoutAction without the title, so only two children are spaced 25dp
 * apart. The body string is used both as the visible text and as the icon's description.
 */
@Composable fun EmptySearchWithoutActionWithoutTitle( idIcon : Int, idBodyText : Int){
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Image en arrière-plan
        Image(
            painter = painterResource(id = R.drawable.no_friends),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Contenu centré
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = colorResource(id = R.color.otherButtonColor).copy(alpha = 0.7f)
                )
                .padding(30.dp)
                .align(Alignment.Center), // Alignement au centre de la Box
            verticalArrangement = Arrangement.spacedBy(25.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = idIcon),
                contentDescription = stringResource(id = idBodyText),
                modifier = Modifier.size(50.dp),
                tint = colorResource(id = R.color.textColor)
            )

            Text(
                text = stringResource(id = idBodyText),
                color = colorResource(id = R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }

}

/**
 * Panel for a hidden picture. Unlike the list variants, the background is sized by fillMaxWidth
 * plus aspectRatio(1f), so the Box is a square whose side equals the available width. For example,
 * 360dp wide gives 360dp tall, and the panel is centred in that square. Modifier.blur has a
 * visible effect only on Android 12 and later. Because background comes before blur in the chain,
 * the background colour is drawn outside the blurred layer. The panel uses colorPrimary at 80%
 * opacity with a 2dp solid colorPrimary outline.
 */
@Composable
fun EmptyPrivatePic(idTitleText: Int, idIcon: Int,  idBodyText: Int) {
    // With no size of its own, the Box takes the size of its largest child, which here is the
    // square image.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Image en arrière-plan
        Image(
            painter = painterResource(id = R.drawable.private_pic),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f) // Maintient une image carrée
                .background(colorResource(id = R.color.background))
                .blur(4.dp), // Applique un effet de flou léger à l'image
            contentScale = ContentScale.Crop
        )

        // Contenu centré
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = colorResource(id = R.color.colorPrimary).copy(alpha = 0.8f), // Fond semi-transparent
                    shape = RoundedCornerShape(8.dp)
                )
                .border(
                    width = 2.dp, // Épaisseur du contour
                    color = colorResource(id = R.color.colorPrimary), // Couleur du contour
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(30.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(25.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Titre
            Text(
                text = stringResource(id = idTitleText),
                color = colorResource(id = R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // Icône
            Icon(
                painter = painterResource(id = idIcon),
                contentDescription = stringResource(id = idTitleText),
                modifier = Modifier.size(50.dp),
                tint = colorResource(id = R.color.textColor)
            )

            // Corps du texte
            Text(
                text = stringResource(id = idBodyText),
                style = TextStyle(
                    color = colorResource(id = R.color.textColor),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}



/**
 * Same square, blurred layout as EmptyPrivatePic, but with R.drawable.no_pic_background behind the
 * panel. Only the title, icon and body ids change between callers.
 */
@Composable
fun EmptyPicProfil(idTitleText: Int, idIcon : Int, idBodyText: Int) {
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Image en arrière-plan
        Image(
            painter = painterResource(id = R.drawable.no_pic_background),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f) // Maintient une image carrée
                .background(colorResource(id = R.color.background))
                .blur(4.dp), // Applique un effet de flou léger à l'image
            contentScale = ContentScale.Crop
        )

        // Contenu centré
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = colorResource(id = R.color.colorPrimary).copy(alpha = 0.8f), // Fond semi-transparent
                    shape = RoundedCornerShape(8.dp)
                )
                .border(
                    width = 2.dp, // Épaisseur du contour
                    color = colorResource(id = R.color.colorPrimary), // Couleur du contour
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(30.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(25.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Titre
            Text(
                text = stringResource(id = idTitleText),
                color = colorResource(id = R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // Icône
            Icon(
                painter = painterResource(id = idIcon),
                contentDescription = stringResource(id = idTitleText),
                modifier = Modifier.size(50.dp),
                tint = colorResource(id = R.color.textColor)
            )

            // Corps du texte
            Text(
                text = stringResource(id = idBodyText),
                style = TextStyle(
                    color = colorResource(id = R.color.textColor),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}



/**
 * Loading state for a profile picture. It uses the same blurred square background as
 * EmptyPicProfil. The Column keeps its margin, clip and padding but has no background or border,
 * so only the spinner is visible, centred on the square.
 */
@Composable
fun EmptyPicProfilError() {
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Image en arrière-plan
        Image(
            painter = painterResource(id = R.drawable.no_pic_background),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f) // Maintient une image carrée
                .background(colorResource(id = R.color.background))
                .blur(4.dp), // Applique un effet de flou léger à l'image
            contentScale = ContentScale.Crop
        )

        // Contenu centré
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .padding(30.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(25.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With no progress value passed, this indicator is indeterminate and keeps animating
            // for as long as it stays in composition. At 70dp it is larger than the 50dp icons
            // used in the other panels.
            CircularProgressIndicator(
                modifier = Modifier.size(70.dp),
                color = colorResource(id = R.color.colorPrimary)
            )
        }
    }
}



/**
 * Round placeholder avatar. size is a whole number of dp for the height, and aspectRatio(1f) makes
 * the width match, so size = 40 gives a 40 by 40dp image. clip(CircleShape) comes before
 * background, so the otherButtonColor fill is also circular and shows wherever the drawable is
 * transparent. The description is a fixed literal rather than a string resource, so it is not
 * translated.
 */
@Composable
fun MiniProfilEmpty(
    idIcon: Int,
    size: Int
) {
    Image(
        painter = painterResource(id = idIcon),
        contentDescription = "photo user empty",  // Description de l'image
        modifier = Modifier
            .height(size.dp)
            .aspectRatio(1f)  // Garantit des proportions carrées
            .clip(CircleShape)  // Applique le masque circulaire
            .background(colorResource(id = R.color.otherButtonColor)),

        contentScale = ContentScale.Crop  // Ajuste l'aspect de l'image
    )
}
