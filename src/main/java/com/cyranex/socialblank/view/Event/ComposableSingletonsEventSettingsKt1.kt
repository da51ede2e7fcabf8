/*
 * Supplies a shared row-scoped composable that shows the title_edit_event string in the textColor
 * resource.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R

internal object `ComposableSingletons$EventSettingsKt$1` {
  /**
   * Both resources are resolved during composition, so configuration changes pick up new values.
   */
  public val `lambda-1`: @Composable RowScope.() -> Unit = {
      Text(
          stringResource(R.string.title_edit_event),
          color = colorResource(R.color.textColor)
      )
  }
}
