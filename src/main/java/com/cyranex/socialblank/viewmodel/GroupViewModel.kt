package com.cyranex.socialblank.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.repository.GroupRepository
import com.cyranex.socialblank.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

class GroupViewModel(private val groupRepository: GroupRepository): ViewModel() {

    fun setPosition(position: HashMap<String, Float>, success: () -> Unit, error: () -> Unit) {
        // The work is cancelled when the ViewModel is cleared, so neither callback fires after
        // that.
        viewModelScope.launch {
            Log.d(Utils.TAG, "setting user location $position")
            val response : Response<ResponseDto<Void>> = groupRepository.setPosition(position)
            // Callbacks run on the main thread, so they may touch views; any non-2xx response goes
            // to error.
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    success()
                } else {
                    error()
                }
            }
        }
    }
}
