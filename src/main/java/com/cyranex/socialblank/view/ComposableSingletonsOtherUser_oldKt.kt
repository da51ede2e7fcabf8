/*
 * Holds fixed composable content as lambdas kept in properties of a single object, so every use
 * refers to one instance created when the object is first accessed. The content covers text labels
 * for four report options and a confirm-report action, a pair of visibility icons, an edit icon,
 * and several empty bodies. All of them draw strings and colours from app resources, so they take
 * no parameters and share no state.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

// Shared composable lambdas used by the OtherUser_old screen (report menu items and buttons).
object `ComposableSingletons$OtherUser_oldKt` {
  /**
   * Empty LazyItemScope content, so a lazy list item given it emits nothing.
   */
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = { }

  /**
   * The confirm label is set to 12 sp, smaller than the other labels here, which keep the Text
   * default size.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(R.string.confirm_report),
          color = colorResource(R.color.textColor),
          fontSize = 12.sp
      )
  }

  /**
   * Label for the first report option; lambda_4 to lambda_6 follow with the second to fourth, all
   * tinted with the textColor resource.
   */
  internal val lambda_3: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(R.string.report_bnt_1),
          color = colorResource(R.color.textColor)
      )
  }

  internal val lambda_4: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(R.string.report_bnt_2),
          color = colorResource(R.color.textColor)
      )
  }

  internal val lambda_5: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(R.string.report_bnt_3),
          color = colorResource(R.color.textColor)
      )
  }

  internal val lambda_6: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(R.string.report_bnt_4),
          color = colorResource(R.color.textColor)
      )
  }

  /**
   * Empty row content, as are lambda_8 and lambda_9, so a button given one shows no label.
   */
  internal val lambda_7: @Composable RowScope.() -> Unit = { }

  internal val lambda_8: @Composable RowScope.() -> Unit = { }

  internal val lambda_9: @Composable RowScope.() -> Unit = { }

  /**
   * Draws the visibility_off icon at 35 dp. lambda_11 differs only in using the visibility
   * drawable, so the pair can show two states of one toggle. Both carry the same "Show private"
   * description, so screen readers announce both states alike.
   */
  internal val lambda_10: @Composable RowScope.() -> Unit = {
      Icon(
          painter = painterResource(R.drawable.visibility_off),
          contentDescription = "Show private",
          modifier = Modifier.size(35.dp),
          tint = colorResource(R.color.colorPrimary)
      )
  }

  internal val lambda_11: @Composable RowScope.() -> Unit = {
      Icon(
          painter = painterResource(R.drawable.visibility),
          contentDescription = "Show private",
          modifier = Modifier.size(35.dp),
          tint = colorResource(R.color.colorPrimary)
      )
  }

  /**
   * Sized by ButtonDefaults.IconSize to match the standard icon size in button content.
   */
  internal val lambda_12: @Composable RowScope.() -> Unit = {
      Icon(
          imageVector = Icons.Filled.Edit,
          contentDescription = "Edit",
          modifier = Modifier.size(ButtonDefaults.IconSize),
          tint = colorResource(R.color.colorPrimary)
      )
  }
}
