package com.zalmevia.ketang.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.zalmevia.ketang.common.utils.FinishActivityManager
import com.zalmevia.ketang.common.utils.SpUtil
import com.zalmevia.ketang.ui.login.LoginActivity

abstract class BaseVMActivity<VM : BaseViewModel> : FragmentActivity() {
    lateinit var mViewModel: VM

    abstract fun viewModelClass(): Class<VM>

    open val layoutId = 0

    open fun getRootView(): View = layoutInflater.inflate(layoutId, null)

    open fun initView() {}

    open fun initData() {}

    open fun observe() = mViewModel.message.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FinishActivityManager.addActivity(this)
        setContentView(getRootView())
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        initView()
        observe()
        initData()
    }

    override fun onDestroy() {
        FinishActivityManager.removeActivity(this)
        super.onDestroy()
    }

    fun text(id: Int) = findViewById<TextView>(id).text.toString()

    fun checkLogin(block: (() -> Unit)? = null) {
        if (SpUtil.decodeString("token").isNullOrEmpty()) startActivity(Intent(this, LoginActivity::class.java)) else block?.invoke()
    }
}
