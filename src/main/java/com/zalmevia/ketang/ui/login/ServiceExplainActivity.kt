package com.zalmevia.ketang.ui.login

import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.zalmevia.ketang.R
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.base.BaseViewModel
import com.zalmevia.ketang.bean.ChildQues
import com.zalmevia.ketang.bean.Desc
import com.zalmevia.ketang.bean.QuestionType

class DescViewModel : BaseViewModel() {
    val desc = MutableLiveData<Desc>()
    val types = MutableLiveData<List<QuestionType>>()
    val questions = MutableLiveData<List<ChildQues>>()

    fun getDesc(index: Int) = launch { desc.value = listOf(api::getDesc1, api::getDesc2, api::getDesc3)[index - 1]().apiData() }

    fun getArticleDetail(categoryId: Int, id: String) = launch { desc.value = api.getArticleDetail(categoryId, id).apiData() }

    fun getHelpTypes() = launch { types.value = api.getHelpTypes().apiData() }

    fun getChildQuesList(typeId: Int) = launch { questions.value = api.getChildQuesList(typeId).apiData() }
}

/** Shows description 1; subclasses load another text. */
open class ServiceExplainActivity : BaseVMActivity<DescViewModel>() {
    open val descIndex = 1

    override fun viewModelClass() = DescViewModel::class.java

    override val layoutId = R.layout.activity_desc

    override fun initData() = mViewModel.getDesc(descIndex)

    override fun observe() {
        super.observe()
        mViewModel.desc.observe(this) {
            findViewById<TextView>(R.id.tvTitle).text = it.title
            findViewById<TextView>(R.id.tvContent).text = it.content
        }
    }
}
