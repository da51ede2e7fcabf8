/*
 * Supplies a shared row-scoped composable that shows the bnt_delete_account string in the
 * cancelColor resource.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R

internal object `ComposableSingletons$EventSettingsKt$2` {
  /**
   * As a val in an object, this single lambda instance is reused on every composition.
   */
  public val `lambda-2`: @Composable RowScope.() -> Unit = {
      Text(
          stringResource(R.string.bnt_delete_account),
          color = colorResource(R.color.cancelColor)
      )
  }
}
