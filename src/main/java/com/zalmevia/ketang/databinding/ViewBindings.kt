package com.zalmevia.ketang.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator
import com.zalmevia.ketang.R

/** View binding classes, written by hand. The include's id replaces its layout root's id. */
class LayoutTitleBinding(val toolbar: View) {
    val ivBack: ImageView = toolbar.findViewById(R.id.ivBack)
    val titleName: TextView = toolbar.findViewById(R.id.titleName)
}

class FragmentDriveBinding(val root: View) {
    val include = LayoutTitleBinding(root.findViewById(R.id.include))
    val bannerView: Banner<com.zalmevia.ketang.bean.Banner, BannerImageAdapter<com.zalmevia.ketang.bean.Banner>> =
        root.findViewById(R.id.bannerView)
    val indicator: CircleIndicator = root.findViewById(R.id.indicator)
    val llRandomPractice: LinearLayout = root.findViewById(R.id.llRandomPractice)
    val llSeqPractice: LinearLayout = root.findViewById(R.id.llSeqPractice)
    val llMokPractice: LinearLayout = root.findViewById(R.id.llMokPractice)
    val tvCheckMore: TextView = root.findViewById(R.id.tvCheckMore)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    companion object { fun inflate(inflater: LayoutInflater) = FragmentDriveBinding(inflater.inflate(R.layout.fragment_drive, null)) }
}

class FragmentMineBinding(val root: View) {
    val ivMineBg: ImageView = root.findViewById(R.id.ivMineBg)
    val ivAuthor: ImageView = root.findViewById(R.id.ivAuthor)
    val tvAuthorName: TextView = root.findViewById(R.id.tvAuthorName)
    val tvFinishedNum: TextView = root.findViewById(R.id.tvFinishedNum)
    val tvPassRate: TextView = root.findViewById(R.id.tvPassRate)
    val tvExamTimes: TextView = root.findViewById(R.id.tvExamTimes)
    val tvCarType: TextView = root.findViewById(R.id.tvCarType)
    val tvCarTitle: TextView = root.findViewById(R.id.tvCarTitle)
    val rg: RadioGroup = root.findViewById(R.id.rg)
    val tvSwitchCar: TextView = root.findViewById(R.id.tvSwitchCar)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val tvServiceDesc: TextView = root.findViewById(R.id.tvServiceDesc)
    val gridRecyclerView: RecyclerView = root.findViewById(R.id.gridRecyclerView)
    val btnLoginOut: Button = root.findViewById(R.id.btnLoginOut)

    companion object { fun inflate(inflater: LayoutInflater) = FragmentMineBinding(inflater.inflate(R.layout.fragment_mine, null)) }
}
