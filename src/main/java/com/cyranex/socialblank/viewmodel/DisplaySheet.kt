/*
 * Enumerates four display sheet choices: viewList, filter, search and market.
 */
package com.cyranex.socialblank.viewmodel

enum class DisplaySheet {
    viewList,
    filter,
    search,
    market
}
