package com.zalmevia.ketang.ui

import android.widget.RadioGroup
import com.zalmevia.ketang.R
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.base.BaseViewModel
import com.zalmevia.ketang.common.utils.SpUtil
import com.zalmevia.ketang.ui.drive.DriveFragment
import com.zalmevia.ketang.ui.mine.MineFragment

class MainActivity : BaseVMActivity<BaseViewModel>() {
    override fun viewModelClass() = BaseViewModel::class.java

    override val layoutId = R.layout.activity_main

    override fun initView() {
        findViewById<RadioGroup>(R.id.rgTab).setOnCheckedChangeListener { _, checkedId -> showTab(checkedId) }
        showTab(R.id.rbDrive)
    }

    private fun showTab(checkedId: Int) {
        val fragment = if (checkedId == R.id.rbDrive) DriveFragment() else MineFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun initData() = mViewModel.launch { SpUtil.encode("h5Urls", mViewModel.api.getH5Urls().apiData()) }
}
