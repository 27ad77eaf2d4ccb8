package com.zalmevia.ketang.ui.drive.news

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalmevia.ketang.bean.Article

class NewsAdapter : BaseQuickAdapter<Article, BaseViewHolder>(android.R.layout.simple_list_item_1), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Article) {
        holder.setText(android.R.id.text1, item.title)
    }
}
