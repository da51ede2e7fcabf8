/*
 * Four event-manager tab states; declaration order fixes each value's ordinal.
 */
package com.cyranex.socialblank.view.Event

enum class tabActiveEventManager{
    allEvent,
    myEvent ,
    myPartcipation,
    invitationAndRequest
}
