/*
 * Holds a shared grid-item composable calling EventDetailUserLoadView, with the same body as
 * lambda-3 and lambda-7.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$EventSettingsKt$5` {
  public val `lambda-5`: @Composable LazyGridItemScope.() -> Unit = {
      EventDetailUserLoadView()
  }
}
