package com.zalmevia.ketang.ui.mine.help

import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalmevia.ketang.R
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.ui.login.DescViewModel
import com.zalmevia.ketang.ui.mine.MineAdapter

class HelpCenterActivity : BaseVMActivity<DescViewModel>() {
    private val adapter = MineAdapter()

    override fun viewModelClass() = DescViewModel::class.java

    override val layoutId = R.layout.activity_list

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> mViewModel.getChildQuesList(mViewModel.types.value!![position].id) }
    }

    override fun initData() = mViewModel.getHelpTypes()

    override fun observe() {
        super.observe()
        mViewModel.types.observe(this) { types -> adapter.setList(types.map { it.name }) }
        mViewModel.questions.observe(this) { questions ->
            val text = questions.joinToString("\n\n") { it.title + "\n" + it.content }
            AlertDialog.Builder(this).setMessage(text).show()
        }
    }
}
