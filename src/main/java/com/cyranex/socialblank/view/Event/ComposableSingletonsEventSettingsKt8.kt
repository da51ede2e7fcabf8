/*
 * Holds a shared grid-item composable calling EventDetailUserErrorView, with the same body as
 * lambda-4 and lambda-6.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$EventSettingsKt$8` {
  public val `lambda-8`: @Composable LazyGridItemScope.() -> Unit = {
      EventDetailUserErrorView()
  }
}
