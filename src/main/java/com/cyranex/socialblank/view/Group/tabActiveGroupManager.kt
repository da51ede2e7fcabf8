/*
 * Names the tabs the group manager screen can show as active.
 */
package com.cyranex.socialblank.view.Group

enum class tabActiveGroupManager {
    allGroup,
    myGroup,
    myPartcipation,
    invitationAndRequest
}
