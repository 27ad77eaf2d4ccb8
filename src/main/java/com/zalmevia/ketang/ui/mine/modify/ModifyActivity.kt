package com.zalmevia.ketang.ui.mine.modify

import android.widget.TextView
import com.zalmevia.ketang.R
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.ui.mine.AccountViewModel

class ModifyActivity : BaseVMActivity<AccountViewModel>() {
    override fun viewModelClass() = AccountViewModel::class.java

    override val layoutId = R.layout.activity_modify

    override fun initView() = findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
        mViewModel.modifyPwd(text(R.id.etOldPwd), text(R.id.etNewPwd))
    }

    override fun observe() {
        super.observe()
        mViewModel.done.observe(this) { finish() }
    }
}
