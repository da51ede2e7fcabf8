/*
 * Holds one shared grid-item composable that calls EventDetailUserLoadView with no arguments,
 * ignoring its grid scope.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$EventSettingsKt$3` {
  public val `lambda-3`: @Composable LazyGridItemScope.() -> Unit = {
      EventDetailUserLoadView()
  }
}
