package com.zalmevia.ketang.ui.mine.modify

import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.zalmevia.ketang.R
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.base.BaseViewModel
import com.zalmevia.ketang.common.utils.SpUtil

/** The password change, and the account's cancellation for ExitActivity. */
class AccountViewModel : BaseViewModel() {
    val done = MutableLiveData<Boolean>()

    fun modifyPwd(oldPassword: String, newPassword: String) = launch {
        api.modifyPwd(newPassword, oldPassword).apiData()
        message.value = "密码已修改"
        done.value = true
    }

    fun logoff() = launch {
        api.logoff().apiData()
        SpUtil.removeKey("token")
        done.value = true
    }
}

class ModifyActivity : BaseVMActivity<AccountViewModel>() {
    override fun viewModelClass() = AccountViewModel::class.java

    override fun getRootView() = layoutInflater.inflate(R.layout.activity_modify, null)

    private fun text(id: Int) = findViewById<TextView>(id).text.toString()

    override fun initView() = findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
        mViewModel.modifyPwd(text(R.id.etOldPwd), text(R.id.etNewPwd))
    }

    override fun observe() {
        super.observe()
        mViewModel.done.observe(this) { finish() }
    }
}
