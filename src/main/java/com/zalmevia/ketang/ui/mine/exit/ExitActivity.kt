package com.zalmevia.ketang.ui.mine.exit

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.ui.login.LoginActivity
import com.zalmevia.ketang.ui.mine.AccountViewModel

class ExitActivity : BaseVMActivity<AccountViewModel>() {
    override fun viewModelClass() = AccountViewModel::class.java

    override fun getRootView() = View(this)

    override fun initView() {
        AlertDialog.Builder(this)
            .setMessage("确定注销账号？")
            .setPositiveButton("确定") { _, _ -> mViewModel.logoff() }
            .setNegativeButton("取消") { _, _ -> finish() }
            .setCancelable(false).show()
    }

    override fun observe() {
        super.observe()
        mViewModel.done.observe(this) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }
}
