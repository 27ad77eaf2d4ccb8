package com.zalmevia.ketang.ui.drive

import androidx.lifecycle.MutableLiveData
import com.zalmevia.ketang.base.BaseViewModel
import com.zalmevia.ketang.bean.Article
import com.zalmevia.ketang.bean.Banner
import com.zalmevia.ketang.bean.Cars

class DriveViewModel : BaseViewModel() {
    val cars = MutableLiveData<List<Cars>>()
    val loadingCars = MutableLiveData<Boolean>()
    val articleList = MutableLiveData<List<Article>>()
    val banners = MutableLiveData<List<Banner>>()
    val isLoading = MutableLiveData<Boolean>()

    /** NewsActivity sets the category it was given. */
    var categoryId = 4

    fun getMenu() = launch(loadingCars) { cars.value = api.getMenu().apiData() }

    fun getArticleList(pageNum: Int, pageSize: Int, keyword: String, tags: String) =
        launch(isLoading) { articleList.value = api.getArticleList(categoryId, pageNum, pageSize, tags).apiData() }

    fun getBanner() = launch { banners.value = api.getBanner().apiData() }
}
