/*
 * Save action that passes a non-null event to evm.setEditEvent and otherwise shows a long "Error"
 * toast. It closes settings in both cases.
 */
package com.cyranex.socialblank.view.Event

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.EventById
import com.cyranex.socialblank.viewmodel.EventViewModel
import kotlin.jvm.internal.Ref

class EventSettingsSaveEvent(
    private val event: EventById?,
    private val evm: EventViewModel,
    private val context: Ref.ObjectRef<Context>,
    private val showSetting: MutableState<Boolean>,
): () -> Unit {
    override fun invoke() {
        if (event!=null){
            evm.setEditEvent(event)
        }else{
            // The context is taken from the ref when the action runs, not when it is built.
            Toast.makeText(context.element, "Error", Toast.LENGTH_LONG).show()
        }
        // Runs after either branch, so a failed save still hides settings.
        showSetting.value = false
    }
}
