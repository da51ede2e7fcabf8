/*
 * Enumerates load states, adding noPic and noGps to the basic set.
 */
package com.cyranex.socialblank.model

enum class StateLoadData{
    enable,
    isLoading,
    loadedAll,
    noData,
    noPic,
    noGps,
    error
}
