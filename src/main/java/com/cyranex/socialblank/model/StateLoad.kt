/*
 * Enumerates the states of a load, including finished, empty and failed.
 */
package com.cyranex.socialblank.model

enum class StateLoad{
    enable,
    isLoading,
    loadedAll,
    noData,
    error
}
