package com.zalmevia.ketang.ui.drive.news.detail

import com.zalmevia.ketang.ui.login.ServiceExplainActivity

class ArticleDetailActivity : ServiceExplainActivity() {
    override fun initData() = mViewModel.getArticleDetail(intent.getIntExtra("categoryId", 4), intent.getStringExtra("id")!!)
}
