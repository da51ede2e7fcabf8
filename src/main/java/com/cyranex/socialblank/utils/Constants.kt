/*
 * Holds app-wide constants and two mutable switches: the API host, resolved on each read of
 * SERVER_URL_API, and whether the public chat is offered. It also holds the load-state enums and
 * spoken-language flags the screens share.
 */
package com.cyranex.socialblank.utils

import com.cyranex.socialblank.BuildConfig
import com.cyranex.socialblank.R

object Constants {
    /** The system property that points the API hosts named in the code at another server (a run or test sets it). */
    const val API_HOST_SETTING = "socialblank.api.host"

    /** The API host in use: the one ApiClient.apiAuthRedict chose, unless the setting names another. */
    var SERVER_URL_API_HOST_EDIT: String = BuildConfig.BASE_URL

    /**
     * The custom getter is evaluated on every read: a non-blank system property wins, otherwise
     * the current SERVER_URL_API_HOST_EDIT is used; a blank property is ignored.
     */
    val SERVER_URL_API: String
        get() = System.getProperty(API_HOST_SETTING)?.takeIf { it.isNotBlank() } ?: SERVER_URL_API_HOST_EDIT

    /** Whether the public chat tab is offered; apiAuthRedict sets it per account. */
    var showPublicChatRedirect: Boolean = true

    /** Intent extra that carries a picture's path. */
    const val PATH = "path"

    enum class fieldsStatus { notCheck, load, available, notAvailable, refused, error }

    /**
     * Each language code carries its flag drawable.
     */
    enum class itemSpokenLang(val image: Int) {
        fr(R.drawable.country_fr),
        en(R.drawable.country_en),
        es(R.drawable.country_es),
        de(R.drawable.country_de),
        it(R.drawable.country_it),
        pt(R.drawable.country_pt)
    }

    enum class StateLoad { enable, isLoading, loadedAll, noData, error }

    enum class StateLoadData { enable, isLoading, loadedAll, noData, noPic, noGps, error }

    enum class StateLoadSimple { isLoading, loaded, error }

    enum class StateLoadSearch { notLaunch, enable, isLoading, loadedAll, noData, error }
}
