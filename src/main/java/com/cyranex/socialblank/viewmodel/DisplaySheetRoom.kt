/*
 * Enumerates three room sheet choices: none, market and archive.
 */
package com.cyranex.socialblank.viewmodel

enum class DisplaySheetRoom {
    none,
    market,
    archive
}
