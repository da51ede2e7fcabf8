/*
 * Three states for loading data: in progress, finished, or failed.
 */
package com.cyranex.socialblank.view.Profil

enum class StateLoadData {
    LOADING,
    LOADED,
    ERROR
}
