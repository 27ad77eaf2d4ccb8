package com.zalmevia.ketang.ui.mine

import androidx.lifecycle.MutableLiveData
import com.zalmevia.ketang.base.BaseViewModel
import com.zalmevia.ketang.common.utils.SpUtil
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class AccountViewModel : BaseViewModel() {
    val done = MutableLiveData<Boolean>()

    fun modifyPwd(oldPassword: String, newPassword: String) = launch {
        api.modifyPwd(newPassword, oldPassword).apiData()
        done.value = true
    }

    fun logoff() = launch {
        api.logoff().apiData()
        SpUtil.removeKey("token")
        done.value = true
    }

    fun compareFace(jpeg: ByteArray) = launch {
        api.compareFace(MultipartBody.Part.createFormData("file", "face.jpg", jpeg.toRequestBody())).apiData()
        done.value = true
    }
}
