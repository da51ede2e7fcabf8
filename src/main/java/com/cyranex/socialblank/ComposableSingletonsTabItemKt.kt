/*
 * Supplies the content of eight tabs as shared composable lambdas, each created once on first
 * access to the object and reused across compositions. Every entry wraps a parameterless
 * composable block that calls one screen, passing null for most of them. The internal getters hand
 * back the current field value.
 */
package com.cyranex.socialblank

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cyranex.socialblank.view.ActivityView
import com.cyranex.socialblank.view.EventGrid
import com.cyranex.socialblank.view.GroupGrid
import com.cyranex.socialblank.view.HomeView
import com.cyranex.socialblank.view.MapView
import com.cyranex.socialblank.view.PublicChatView
import com.cyranex.socialblank.view.RadioView
import com.cyranex.socialblank.view.Profil.ProfilView
import com.cyranex.socialblank.viewmodel.ProfilViewModel

// Static composable lambdas holding the content of each tab.
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST", "ObjectPropertyName")
object `ComposableSingletons$TabItemKt` {
    /**
     * The cast to Function2 of Composer and Int matches how a composable lambda taking no
     * parameters is invoked. The integer is this lambda's fixed Compose group key, and false
     * leaves it untracked, as in every entry below.
     */
    @JvmField
    var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -187113939,
            false,
            @Composable { HomeView(null) },
        ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            477951996,
            false,
            @Composable { MapView(null) },
        ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1039425516,
            false,
            @Composable { PublicChatView(null) },
        ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1573413635,
            false,
            @Composable { ActivityView(null) },
        ) as Function2<Composer, Int, Unit>

    /**
     * Unlike the tabs that pass null, this one constructs its ProfilViewModel inside the block, so
     * each run of the block creates a fresh instance rather than sharing one held by this object.
     */
    @JvmField
    var lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            513844161,
            false,
            @Composable { ProfilView(ProfilViewModel()) },
        ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_6: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -201524013,
            false,
            @Composable { GroupGrid(null) },
        ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_7: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -577541800,
            false,
            @Composable { EventGrid(null) },
        ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_8: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1954968451,
            false,
            @Composable { RadioView() },
        ) as Function2<Composer, Int, Unit>

    /**
     * Each getter reads its public mutable field directly, so an assignment to a field is seen by
     * the next getter call.
     */
    internal fun getLambda_1(): Function2<Composer, Int, Unit> = lambda_1

    internal fun getLambda_2(): Function2<Composer, Int, Unit> = lambda_2

    internal fun getLambda_3(): Function2<Composer, Int, Unit> = lambda_3

    internal fun getLambda_4(): Function2<Composer, Int, Unit> = lambda_4

    internal fun getLambda_5(): Function2<Composer, Int, Unit> = lambda_5

    internal fun getLambda_6(): Function2<Composer, Int, Unit> = lambda_6

    internal fun getLambda_7(): Function2<Composer, Int, Unit> = lambda_7

    internal fun getLambda_8(): Function2<Composer, Int, Unit> = lambda_8
}
