/*
 * Holds a shared grid-item composable calling EventDetailUserLoadView, with the same body as
 * lambda-3 and lambda-5.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$EventSettingsKt$7` {
  public val `lambda-7`: @Composable LazyGridItemScope.() -> Unit = {
      EventDetailUserLoadView()
  }
}
