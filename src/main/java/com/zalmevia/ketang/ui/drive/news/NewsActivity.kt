package com.zalmevia.ketang.ui.drive.news

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zalmevia.ketang.R
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.ui.drive.DriveViewModel
import com.zalmevia.ketang.ui.drive.news.detail.ArticleDetailActivity

class NewsActivity : BaseVMActivity<DriveViewModel>() {
    private val adapter = NewsAdapter()
    private val pageSize = 5
    private var pageNum = 0

    override fun viewModelClass() = DriveViewModel::class.java

    override val layoutId = R.layout.activity_list

    override fun initView() {
        mViewModel.categoryId = intent.getIntExtra("categoryId", 4)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener { load(pageNum + 1) }
        adapter.setOnItemClickListener { _, _, position ->
            val detail = Intent(this, ArticleDetailActivity::class.java).putExtra("id", adapter.data[position].id)
            startActivity(detail.putExtra("categoryId", mViewModel.categoryId))
        }
    }

    override fun initData() = load(0)

    private fun load(page: Int) {
        pageNum = page
        mViewModel.getArticleList(page, pageSize, "", intent.getStringExtra("tags").orEmpty())
    }

    override fun observe() {
        super.observe()
        mViewModel.articleList.observe(this) {
            if (pageNum == 0) adapter.setList(it) else adapter.addData(it)
            if (it.size < pageSize) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
        }
    }
}
