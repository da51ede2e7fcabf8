/*
 * Enumerates a three-state load: in progress, done, or failed.
 */
package com.cyranex.socialblank.model

enum class StateSimpleLoad{
    isLoading,
    loaded,
    error
}
