package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.ParticipantModel

@Composable
fun GroupUserMini(participant: ParticipantModel){
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(5.dp)) {
        // Later children draw on top, so the clickable overlay covers the photo. Its 90 dp width
        // must match the image size passed below.
        Box(contentAlignment = Alignment.TopStart){
            AsyncImageWithCircularShape(participant.user_photo, 90)
            // Transparent circular overlay that opens the user's profile
            Box(modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Transparent)
                .clickable {
                    MainNav.displayUser(participant.id)
                })
        }
        Text(
            text = participant.user_name,
            color = colorResource(id = R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

private fun truncateText(text: String): String {
    val maxChars = 100
    val maxLines = 2

    // Tronquer le texte à 100 caractères
    val truncatedText = if (text.length > maxChars) {
        // Characters are cut before lines are counted, so line breaks after character 100 never
        // count toward the two-line limit.
        text.substring(0, maxChars)
    } else {
        text
    }

    // Limiter le texte à deux lignes maximum
    val textLines = truncatedText.lines()

    // An ellipsis is added only when more than two lines remain. Text cut at 100 characters on a
    // single line gets none: 150 characters with no breaks returns the first 100, while "a\nb\nc"
    // returns "a\nb...".
    return if (textLines.size > maxLines) {
        // Prendre les deux premières lignes et ajouter des points de suspension
        textLines.subList(0, maxLines).joinToString("\n") + "..."
    } else {
        truncatedText
    }
}
