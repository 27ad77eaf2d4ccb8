package com.zalmevia.ketang.ui.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalmevia.ketang.base.BaseViewModel
import com.zalmevia.ketang.bean.AppInfo
import com.zalmevia.ketang.bean.Cars
import com.zalmevia.ketang.common.utils.SpUtil

class MineViewModel : BaseViewModel() {
    private val cars = MutableLiveData<List<Cars>>()
    private val loading = MutableLiveData<Boolean>()
    val loadingCars = MutableLiveData<Boolean>()
    val loadingAppInfo = MutableLiveData<Boolean>()
    val appInfo = MutableLiveData<AppInfo>()

    fun getCars(): LiveData<List<Cars>> = cars

    fun isLoading(): LiveData<Boolean> = loading

    fun getMenu() = launch(loadingCars) { cars.value = api.getMenu().apiData() }

    fun getUserInfo(categoryId: Int?, kemu: Int?) =
        launch(loading) { SpUtil.encode("userInfo", api.getUserInfo(categoryId, kemu).apiData()) }

    fun getAppInfo() = launch(loadingAppInfo) { appInfo.value = api.getAppInfo().apiData() }
}
