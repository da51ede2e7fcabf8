/*
 * Compose building blocks for buttons and tiles: circular picture slots for chat settings, round
 * icon buttons with labels, a plain icon button, group avatar tiles and notification filter
 * toggles. Most take raw Android resource ids for colors, icons and text and resolve them at
 * composition time, so each id must belong to the kind of resource it is used as. Several buttons
 * glow through the custom Modifier.shadow extension defined here. It paints a blurred rounded
 * rectangle behind the content and sits before clip in each chain, so the circular clip does not
 * cut it off.
 */
package com.cyranex.socialblank.controller

import android.graphics.BlurMaskFilter
import androidx.annotation.ColorRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.GroupOrderModelInfo

/**
 * Circular 200dp picture slot that crops the image at img to fill the circle. Taps reach onClick
 * only while actionable is true. Padding comes before width, so it sits outside the 200dp circle:
 * padding 10 gives a 220dp footprint. The two other picture slots below use the same size chain,
 * so they can replace this one without moving the layout.
 */
@Composable
fun BntAddPicSettingChatWithPic(img:String, actionable:Boolean,padding: Int,onClick: () -> Unit)
{

    Box(
        modifier = Modifier
            .padding(padding.dp)
            .width(200.dp)
            .aspectRatio(1f)
            .clip(CircleShape)
            .clickable(
                onClick = onClick,
                enabled = actionable
            ),
        contentAlignment = Alignment.TopStart
    ) {

            AsyncImage(model = img,
                contentDescription = null,
                modifier = Modifier
                    .width(200.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
             )

    }
}

/**
 * Empty picture slot showing an add icon. The background follows clip, so only the circle is
 * filled, and clickable follows clip, so the ripple stays inside the circle. The icon gets width
 * 200dp with 20dp padding, which leaves a 160dp square icon centered in the 200dp circle.
 */
@Composable
fun BntAddPicSettingChat( actionable:Boolean,padding: Int,onClick: () -> Unit)
{

    Box(
        modifier = Modifier
            .padding(padding.dp)
            .width(200.dp)
            .aspectRatio(1f)
            .clip(CircleShape)
            .background(colorResource(R.color.otherButtonColor))
            .clickable(
                onClick = onClick,
                enabled = actionable
            ),
        contentAlignment = Alignment.TopStart
    ) {


        Icon(
            painter = painterResource(R.drawable.add),
            contentDescription = "",
            modifier = Modifier
                .width(200.dp)
                .padding(20.dp)
                .aspectRatio(1f)
                .clip(CircleShape),
            tint = colorResource(R.color.textColor)
        )
    }
}

/**
 * Picture slot shown while an image is busy. It has no clickable, so taps do nothing.
 * align(Center) overrides the box's TopStart alignment, keeping the 50dp spinner in the middle of
 * the circle.
 */
@Composable
fun BntAddPicSettingChatLoading(padding: Int)
{
    Box(
        modifier = Modifier
            .padding(padding.dp)
            .width(200.dp)
            .aspectRatio(1f)
            .clip(CircleShape)
            .background(colorResource(R.color.otherButtonColor))
        ,
        contentAlignment = Alignment.TopStart
    ) {


        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .size(50.dp),
            color = colorResource(R.color.colorPrimary))

    }
}

/**
 * Round button with a caption underneath, 7dp apart. idColorIcon colors both the glow and the icon
 * tint, and idText is both the caption and the icon's content description. These named arguments
 * resolve to the custom shadow extension below. Its 100dp corner radius makes the glow round for
 * buttons up to about 200dp across.
 */
@Composable
fun BntProfilWithText(sizeBnt: Int, sizeIcon:Int, idColorIcon:Int, idIcon: Int,idText:Int, onClick: () -> Unit)
{
    Column( modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Button(
            onClick = onClick,
            modifier = Modifier
                .height(sizeBnt.dp)
                .aspectRatio(1f)
                .shadow(
                    color = colorResource(idColorIcon),
                    spread = 1.dp,
                    borderRadius = 100.dp,
                    blurRadius = 10.dp,
                    offsetY = 0.dp,
                    offsetX = 0.dp
                )
                .clip(CircleShape),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource( R.color.otherButtonColor) )
        ) {

            Icon(
                painter = painterResource(idIcon),
                contentDescription = stringResource(idText),
                modifier = Modifier.size(sizeIcon.dp),
                tint = colorResource(idColorIcon)
            )

        }
        Text(stringResource(idText),
            color = colorResource( R.color.textColor),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }

}

/**
 * Round icon button without a caption. These arguments (elevation, shape, ambientColor, spotColor)
 * resolve to Compose's built-in shadow, not the custom extension. With a nonzero elevation, that
 * shadow also clips to CircleShape by default, which is what makes the button circular. The
 * background comes from idColorBnt, while idColorIcon tints both the icon and the shadow.
 */
@Composable
fun BntDefaultRounded(sizeBnt: Int, sizeIcon:Int, idColorIcon:Int,idColorBnt:Int, idIcon: Int,idText:Int, onClick: () -> Unit)
{
    Button(
        onClick = onClick,
        modifier = Modifier
            .height(sizeBnt.dp)
            .aspectRatio(1f)
            .shadow(
                elevation = 5.dp, shape = CircleShape,
                ambientColor = colorResource(idColorIcon),
                spotColor = colorResource(idColorIcon)
            ),
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource( idColorBnt) )
    ) {

        Icon(
            painter = painterResource(idIcon),
            contentDescription = stringResource(idText),
            modifier = Modifier.size(sizeIcon.dp),
            tint = colorResource(idColorIcon)
        )

    }
}

/**
 * Thin wrapper over IconButton. Unlike the other buttons here, it takes the icon size as a Dp and
 * the description as a ready string, not a string resource id.
 */
@Composable
fun CustomIconButton(enabled: Boolean,
                     onClick: () -> Unit,
                     painterId: Int,
                     contentDescription: String,
                     @ColorRes iconColorId: Int,
                     iconSize: Dp) {
    IconButton(
        onClick = onClick,
        enabled = enabled,
    ) {
        Icon(
            painter = painterResource(id = painterId),
            contentDescription = contentDescription,
            modifier = Modifier.size(iconSize),
            tint = colorResource(id = iconColorId)
        )
    }
}

/**
 * Draws a glow behind the node. It paints a rounded rectangle with the framework Paint, because
 * BlurMaskFilter is only reachable through android.graphics. The drawBehind is chained onto the
 * modifier parameter, and the result is appended to the receiver with then.
 */
fun Modifier.shadow(
    color: Color = Color.Black,
    borderRadius: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    spread: Dp = 0f.dp,
    modifier: Modifier = Modifier
) = this.then(
    modifier.drawBehind {

        // drawIntoCanvas exposes the canvas so the Paint below, with its framework mask filter,
        // can be used directly.
        this.drawIntoCanvas {
            val paint = Paint()
            val frameworkPaint = paint.asFrameworkPaint()
            // The rectangle grows outward by spread on every side. For a 100×100 px node with a 2
            // px spread and no offsets, it runs from -2 to 102 on both axes.
            val spreadPixel = spread.toPx()
            val leftPixel = (0f - spreadPixel) + offsetX.toPx()
            val topPixel = (0f - spreadPixel) + offsetY.toPx()
            val rightPixel = (this.size.width + spreadPixel)
            val bottomPixel = (this.size.height + spreadPixel)

            // BlurMaskFilter rejects a radius that is not positive, so a zero blurRadius draws a
            // sharp-edged shape instead of building the filter.
            if (blurRadius != 0.dp) {
                frameworkPaint.maskFilter =
                    (BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL))
            }

            // frameworkPaint is the platform object behind paint, so the color and mask filter set
            // on it apply when paint is passed to drawRoundRect.
            frameworkPaint.color = color.toArgb()
            it.drawRoundRect(
                left = leftPixel,
                top = topPixel,
                right = rightPixel,
                bottom = bottomPixel,
                radiusX = borderRadius.toPx(),
                radiusY = borderRadius.toPx(),
                paint
            )
        }
    }
)

/**
 * Group avatar tile with the group name centered below it.
 */
@Composable
fun GroupBntInPrivateChat(group:GroupOrderModelInfo, onClick:()->Unit)
{
    Column(
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier,
        ) {

            var modifierImg =  Modifier
                .width(80.dp)
                .aspectRatio(1f)
                .clip(CircleShape)


            // A null or empty photo falls back to the bundled placeholder. Otherwise the photo
            // value is handed to Coil to load.
            if(group.photo.isNullOrEmpty())
            {
                Image(
                    painter = painterResource(id = R.drawable.placeholder),
                    contentDescription = "",
                    modifier = modifierImg,
                    contentScale = ContentScale.Crop,
                )
            }
            else
            {

                AsyncImage(model = group.photo,
                    contentDescription = null,
                    modifier = modifierImg,
                    contentScale = ContentScale.Crop
                )

            }


            // A transparent box of the same 80dp circle is stacked over the image. Later children
            // of a Box draw on top, so this overlay receives taps whichever image is shown.
            var modifierBox =  Modifier
                .width(80.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Transparent)
                .clickable(onClick = onClick)


            Box(
                modifier = modifierBox,
            )

        }

        Text(text = group.name,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center

        )

    }
}

/**
 * Tile that opens group management. It uses the same 80dp circle and caption layout as the group
 * avatars, so it lines up beside them.
 */
@Composable
fun GroupManagerBntInPrivateChat(onClick:()->Unit)
{
    Column(
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,

    ) {
        Box(
            modifier = Modifier
                .width(80.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(alpha = 0.7f))
                .clickable(onClick = onClick),
            contentAlignment =Alignment.TopStart
        ) {

            // Material's default button icon size is 18dp, so the icon is 36dp, centered despite
            // the box's TopStart alignment.
            Icon(
                painter = painterResource(R.drawable.group),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center).size(ButtonDefaults.IconSize*2),
                tint = colorResource(R.color.colorPrimary)
            )


        }

        androidx.compose.material3.Text(text = stringResource(R.string.title_manag_group),
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center

        )

    }
}

/**
 * Clickable icon-and-label row used as a list filter. When active is true, both the icon and the
 * text switch to colorPrimary; otherwise both use textColor.
 */
@Composable
fun BntNotificationTopList(onClick: () -> Unit,active: Boolean,idIcon:Int,idText:Int)
{

    Row(modifier = Modifier.clickable (
        onClick = onClick
    ),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically)
    {

        // Material 3's default button icon size is 18dp, so the icon is 23.4dp. The description
        // stays "View" whatever idText is.
        androidx.compose.material3.Icon(
            painter = painterResource(idIcon),
            contentDescription = "View",
            modifier = Modifier.size(androidx.compose.material3.ButtonDefaults.IconSize*1.3f),
            tint = if(active) colorResource(R.color.colorPrimary)
            else colorResource(R.color.textColor)
        )

        androidx.compose.material3.Text(stringResource(idText),
            color = if(active) colorResource(R.color.colorPrimary)
            else colorResource(R.color.textColor),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold)
    }


}


/**
 * Same layout as BntProfilWithText: a glowing round button with a bold caption 7dp below.
 * idColorIcon drives both the glow and the tint.
 */
@Composable
fun BntNotifActivity(sizeBnt: Int, sizeIcon:Int, idColorIcon:Int, idIcon: Int,idText:Int, onClick: () -> Unit)
{
    Column( modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Button(
            onClick = onClick,
            modifier = Modifier
                .height(sizeBnt.dp)
                .aspectRatio(1f)
                .shadow(
                    color = colorResource(idColorIcon),
                    spread = 1.dp,
                    borderRadius = 100.dp,
                    blurRadius = 10.dp,
                    offsetY = 0.dp,
                    offsetX = 0.dp
                )
                .clip(CircleShape),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource( R.color.otherButtonColor) )
        ) {

            Icon(
                painter = painterResource(idIcon),
                contentDescription = stringResource(idText),
                modifier = Modifier.size(sizeIcon.dp),
                tint = colorResource(idColorIcon)
            )

        }
        Text(stringResource(idText),
            color = colorResource( R.color.textColor),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }

}
