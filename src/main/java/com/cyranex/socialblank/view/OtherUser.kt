/*
 * Holds ten prebuilt composable lambdas, and each one draws a single Material Icon from a drawable
 * resource at 50 dp, tinted with the colorPrimary color resource. composableLambdaInstance creates
 * each one once, when the file loads, with a fixed integer key and tracked set to false. Each
 * takes a RowScope argument, so it fits row-content slots. The lambdas share no state and differ
 * only in the drawable and the content description passed to Icon.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

/**
 * Draws the hammer drawable with the content description "Report". It is the only lambda here that
 * uses that drawable.
 */
internal val lambda_1 = composableLambdaInstance(1094250941, false) @Composable { rowScope: RowScope ->
    Icon(
            painterResource(R.drawable.hammer),
            "Report",
            modifier = Modifier.size(50.dp),
            colorResource(R.color.colorPrimary)
    )
}

/**
 * This lambda and the next four draw the same flag icon described as "Block", so they differ only
 * in their key.
 */
internal val lambda_2 = composableLambdaInstance(1472265349, false) @Composable { rowScope: RowScope ->
    Icon(
            painterResource(R.drawable.flag_24dp),
            "Block",
            modifier = Modifier.size(50.dp),
            colorResource(R.color.colorPrimary)
    )
}

internal val lambda_3 = composableLambdaInstance(-2049659996, false) @Composable { rowScope: RowScope ->
    Icon(
            painterResource(R.drawable.flag_24dp),
            "Block",
            modifier = Modifier.size(50.dp),
            colorResource(R.color.colorPrimary)
    )
}

internal val lambda_4 = composableLambdaInstance(-1276618045, false) @Composable { rowScope: RowScope ->
    Icon(
            painterResource(R.drawable.flag_24dp),
            "Block",
            modifier = Modifier.size(50.dp),
            colorResource(R.color.colorPrimary)
    )
}

internal val lambda_5 = composableLambdaInstance(-503576094, false) @Composable { rowScope: RowScope ->
    Icon(
            painterResource(R.drawable.flag_24dp),
            "Block",
            modifier = Modifier.size(50.dp),
            colorResource(R.color.colorPrimary)
    )
}

internal val lambda_6 = composableLambdaInstance(1977029695, false) @Composable { rowScope: RowScope ->
    Icon(
            painterResource(R.drawable.flag_24dp),
            "Block",
            modifier = Modifier.size(50.dp),
            colorResource(R.color.colorPrimary)
    )
}

/**
 * Draws the heart drawable, but its content description is "Block".
 */
internal val lambda_7 = composableLambdaInstance(280618873, false) @Composable { rowScope: RowScope ->
    Icon(
            painterResource(R.drawable.heart_24dp),
            "Block",
            modifier = Modifier.size(50.dp),
            colorResource(R.color.colorPrimary)
    )
}

/**
 * Draws the send drawable described as "Chat". The lambda below draws the same drawable but labels
 * it "Block".
 */
internal val lambda_8 = composableLambdaInstance(-2035293726, false) @Composable { rowScope: RowScope ->
    Icon(
            painterResource(R.drawable.send),
            "Chat",
            modifier = Modifier.size(50.dp),
            colorResource(R.color.colorPrimary)
    )
}

internal val lambda_9 = composableLambdaInstance(-1915916026, false) @Composable { rowScope: RowScope ->
    Icon(
            painterResource(R.drawable.send),
            "Block",
            modifier = Modifier.size(50.dp),
            colorResource(R.color.colorPrimary)
    )
}

/**
 * Draws the same heart drawable as the heart lambda above, but its content description is "Chat".
 */
internal val lambda_10 = composableLambdaInstance(95036677, false) @Composable { rowScope: RowScope ->
    Icon(
            painterResource(R.drawable.heart_24dp),
            "Chat",
            modifier = Modifier.size(50.dp),
            colorResource(R.color.colorPrimary)
    )
}
