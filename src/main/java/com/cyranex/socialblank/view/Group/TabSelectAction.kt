/*
 * Handles a click on a tab. Index 0 switches to that tab directly. Index 1 switches only when the
 * group has loaded and the current user is an organizer, co-organizer or participant; otherwise it
 * raises the chat pop-up flag. Before the group loads, or for any other index, the click does
 * nothing.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.viewmodel.GroupViewModel

class TabSelectAction(
    private val index: Int,
    private val gvm: GroupViewModel,
    private val tabIndexState: MutableState<Int>,
    private val showPopUpChatState: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        when(index){
            0 ->{
                tabIndexState.value = index
            }
            1 ->{
                when(gvm.loadingGroupById){
                    StateSimpleLoad.loaded ->{
                        // only members of the group may open the chat tab
                        when(gvm.currentGroup?.role_user_group) {
                            RoleUserEvent.organizer ,  RoleUserEvent.co_organizer , RoleUserEvent.participant ->{
                                tabIndexState.value = index
                            }
                            else ->{
                                // Non-members and a null current group both land here: the pop-up
                                // is shown and the selected tab stays unchanged.
                                showPopUpChatState.value = true
                            }
                        }

                    }
                    else ->{}
                }

            }
        }

    }
}
