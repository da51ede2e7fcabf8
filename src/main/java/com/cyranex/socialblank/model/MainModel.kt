/*
 * Nests two enums whose constants other code can use as tab identifiers.
 */
package com.cyranex.socialblank.model

class MainModel {
    enum class BottomTabActive {
        home, map, chatPublic, activity,profil, groupGrid, eventGrid, user
    }

    enum class SubNavUserTab {
        chatAdmin
    }
}
