/*
 * Provides two lazy-list item lambdas that both render PendingCardLoading, created once and
 * shared. Each is wrapped by composableLambdaInstance under its own Int key and cast to the form
 * that takes LazyItemScope, Composer and change flags.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$ProfilListFriendKt` {
    internal var `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> = run {
        val content: @Composable LazyItemScope.() -> Unit = {
            PendingCardLoading()
        }
        @Suppress("UNCHECKED_CAST")
        composableLambdaInstance(1061771936, false, content) as Function3<LazyItemScope, Composer, Int, Unit>
    }

    /**
     * The content is identical to lambda-1; only the key differs, so each stays a distinct
     * instance.
     */
    internal var `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> = run {
        val content: @Composable LazyItemScope.() -> Unit = {
            PendingCardLoading()
        }
        @Suppress("UNCHECKED_CAST")
        composableLambdaInstance(13632060, false, content) as Function3<LazyItemScope, Composer, Int, Unit>
    }
}
