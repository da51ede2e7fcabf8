/*
 * Six roles, organizer through none; Gson maps them by constant name.
 */
package com.cyranex.socialblank.model

enum class RoleUserEvent{
    organizer, co_organizer, invited,request, participant, none
}
