/*
 * Lays out a scrolling column over the app background colour with three rows spaced 10dp apart: a
 * fixed item, a 100dp progress spinner in the primary colour, and a second fixed item. The preview
 * function renders this layout without arguments, so it can be inspected in the IDE.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

@Composable
fun OtherUserTest() {

    // The Box has no size modifier, so it wraps the column, which itself asks to fill the whole
    // space.
    Box(
        modifier = Modifier
            .background(color = colorResource(R.color.background)),
        contentAlignment = Alignment.TopStart
    ) {
        // The 10dp top padding stops the first row touching the top edge; rows are centred
        // horizontally.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {

                item(content = ComposableSingletonsOtherUserTestKt.lambda_1)

                item(key = null, content =   {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(alignment = Alignment.Center)
                            .size(size = 100.dp),
                        color = colorResource(id = R.color.colorPrimary))
                })

                item(content = ComposableSingletonsOtherUserTestKt.lambda_2)
            }
        )

    }
}

/**
 * The preview only calls the screen, so changes to the layout show up here directly.
 */
@Preview
@Composable
fun OtherUserTestPreview() {
    OtherUserTest()
}
