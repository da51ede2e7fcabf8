/*
 * Holds one shared grid-item composable that calls EventDetailUserErrorView with no arguments,
 * ignoring its grid scope.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$EventSettingsKt$4` {
  public val `lambda-4`: @Composable LazyGridItemScope.() -> Unit = {
      EventDetailUserErrorView()
  }
}
