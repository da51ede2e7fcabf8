/*
 * Shows a review form with a like button, a dislike button, a text area and a send button. All
 * form state lives on the HomeViewModel: the buttons write likeBnt and dislikeBnt, and the text
 * area writes reviewTxt. The screen reads these fields back to colour the buttons and fill the
 * text. Send passes the user id, the like flag and the text to sendUserReview, with two callbacks
 * that show a toast. It then calls close straight away, without waiting for either callback.
 */
package com.cyranex.socialblank.view

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.foundation.layout.size
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.TextArea
import com.cyranex.socialblank.viewmodel.HomeViewModel

@Composable
fun GiveReviewView(model: HomeViewModel?, close: () -> Unit, userId: Int) {
    val context = LocalContext.current
    // Both thumb buttons share this modifier. A height of 80dp with aspect ratio 1 gives an 80x80
    // square. The shadow comes before the clip, so it is drawn outside the clipped circle.
    val modiferButton = Modifier
        .height(80.dp)
        .aspectRatio(1f)
        .shadow(
            elevation = 5.dp,
            spotColor = colorResource(id = R.color.colorPrimary),
            ambientColor = colorResource(id = R.color.colorPrimary),
            shape = CircleShape
        )
        .clip(CircleShape)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(30.dp),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(modifier=Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment= Alignment.Top) {
            // A null model throws here. Otherwise the assertion smart-casts model to non-null for
            // the rest of this Row block.
            model!!
            // Setting one flag and clearing the other keeps at most one choice selected. The
            // button turns green while likeBnt is true.
            Button(onClick = {
                model.likeBnt = true
                model.dislikeBnt = false
            }, modifier=modiferButton,
                colors = ButtonDefaults.buttonColors(backgroundColor = if (model.likeBnt) colorResource(id=R.color.green) else colorResource(id = R.color.otherButtonColor))) {
                ThumbUp()
            }
            // This mirrors the like button, using cancelColor while dislikeBnt is true.
            Button(onClick = {
                model.likeBnt = false
                model.dislikeBnt = true
            }, modifier=modiferButton,
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = if (model.dislikeBnt) R.color.cancelColor else R.color.otherButtonColor))) {
                Column {
                    ThumbDown()
                }
            }
        }

        // The smart cast from the Row lambda does not reach this scope, so the assertion is
        // repeated.
        TextArea(text = model!!.reviewTxt, onTextChanged = { model.reviewTxt=it })
        // Only likeBnt is sent as the rating, and dislikeBnt is not passed on. The enabled state
        // comes from enableSendReview on each recomposition.
        LButton(text = stringResource(id = R.string.send), enabled=model.enableSendReview(), onClick = {
            model.sendUserReview(userId, model.likeBnt, model.reviewTxt, {
                Toast.makeText(
                    context,
                    "Review send",
                    Toast.LENGTH_LONG
                ).show()
            }, {
                Toast.makeText(
                    context,
                    "Review error",
                    Toast.LENGTH_LONG
                ).show()
            })
            close()
        })

    }
}

/**
 * The preview passes a null model, a no-op close and user id 1.
 */
@Preview
@Composable
fun GiveReviewViewPreview() {
    GiveReviewView(null, {}, 1)
}

/**
 * The 40dp icon sits centred in the 80dp button and is tinted with textColor.
 */
@Composable
fun ThumbUp() {
    Icon(
        painter = painterResource(id = R.drawable.thumb_up),
        contentDescription = "Like",
        modifier = Modifier.size(40.dp),
        tint = colorResource(id = R.color.textColor)
    )
}

/**
 * Drawn like ThumbUp, but with the thumb_down drawable.
 */
@Composable
fun ThumbDown() {
    Icon(
        painter = painterResource(id = R.drawable.thumb_down),
        contentDescription = "Dislike",
        modifier = Modifier.size(40.dp),
        tint = colorResource(id = R.color.textColor)
    )
}
