package com.zalmevia.ketang.ui.mine.help

import android.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalmevia.ketang.R
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.base.BaseViewModel
import com.zalmevia.ketang.bean.ChildQues
import com.zalmevia.ketang.bean.QuestionType

class HelpViewModel : BaseViewModel() {
    val types = MutableLiveData<List<QuestionType>>()
    val questions = MutableLiveData<List<ChildQues>>()

    fun getHelpTypes() = launch { types.value = api.getHelpTypes().apiData() }

    fun getChildQuesList(typeId: Int) = launch { questions.value = api.getChildQuesList(typeId).apiData() }
}

/** The question types; tapping one shows its questions with their answers. */
class HelpCenterActivity : BaseVMActivity<HelpViewModel>() {
    private val adapter = object : BaseQuickAdapter<QuestionType, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: QuestionType) {
            holder.setText(android.R.id.text1, item.name)
        }
    }

    override fun viewModelClass() = HelpViewModel::class.java

    override fun getRootView() = layoutInflater.inflate(R.layout.activity_list, null)

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> mViewModel.getChildQuesList(adapter.data[position].id) }
    }

    override fun initData() = mViewModel.getHelpTypes()

    override fun observe() {
        super.observe()
        mViewModel.types.observe(this) { adapter.setList(it) }
        mViewModel.questions.observe(this) { questions ->
            val text = questions.joinToString("\n\n") { it.title + "\n" + it.content }
            AlertDialog.Builder(this).setMessage(text).setPositiveButton("确定", null).show()
        }
    }
}
