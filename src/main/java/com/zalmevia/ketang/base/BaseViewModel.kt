package com.zalmevia.ketang.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmevia.ketang.api.RetrofitClient
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    val api = RetrofitClient.apiService
    val message = MutableLiveData<String>()

    /** Runs a call with loading true around it; a failure's message is toasted. */
    fun launch(loading: MutableLiveData<Boolean>? = null, block: suspend () -> Unit) {
        loading?.value = true
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                message.value = e.message ?: e.toString()
            } finally {
                loading?.value = false
            }
        }
    }
}
