package com.zalmevia.ketang.ui.mine.switchcar

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalmevia.ketang.R
import com.zalmevia.ketang.bean.Car
import com.zalmevia.ketang.bean.Cars

class SwitchCarAdapter : BaseQuickAdapter<Cars, BaseViewHolder>(R.layout.item_switch_car), LoadMoreModule {
    interface OnChildClickListener {
        fun onSuccess(car: Car, title: String)
    }

    private var listener: OnChildClickListener? = null

    fun setOnChildPositionListener(listener: OnChildClickListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: Cars) {
        holder.setText(R.id.tvGroupTitle, item.title)
        val llCars = holder.getView<LinearLayout>(R.id.llCars)
        llCars.removeAllViews()
        for (car in item.cars) {
            val view = TextView(context)
            view.text = car.tag
            view.setOnClickListener { listener?.onSuccess(car, item.title) }
            llCars.addView(view)
        }
    }
}
