/*
 * Enumerates four map sheet choices: suggestNewPlace, favorite, default and search.
 */
package com.cyranex.socialblank.viewmodel

enum class DisplaySheetMap {
    suggestNewPlace,
    favorite,
    default,
    search
}
