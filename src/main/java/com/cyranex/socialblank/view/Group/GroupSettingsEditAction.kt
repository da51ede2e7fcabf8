/*
 * Click handler for editing a group. A non-null group goes to the view model's edit setter;
 * otherwise an error toast shows, and settings closes in both cases.
 */
package com.cyranex.socialblank.view.Group

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.GroupById
import com.cyranex.socialblank.viewmodel.GroupViewModel
import kotlin.jvm.internal.Ref

class GroupSettingsEditAction (
    private val group: GroupById?,
    private val viewModel: GroupViewModel,
    private val context: Ref.ObjectRef<Context>,
    private val showSetting: MutableState<Boolean>
    ): () -> Unit{
    override fun invoke() {
        if (group !=null){viewModel.setEditGoup(group)}
        else{
            // The Context is read from the Ref.ObjectRef's element at click time, not when the
            // handler is built.
            Toast.makeText(context.element, "Error", Toast.LENGTH_LONG).show()
        }

        showSetting.value=false
    }

}
