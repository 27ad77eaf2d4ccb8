/*
 * Drives the "mine" tab: a profile header, a car-type picker, a subject radio group, a 3-column
 * menu grid, a logout button and a version dialog. State is shared with other screens through
 * SpUtil keys "token", "car", "KM_STATE" and "userInfo". onResume redraws the header from those
 * keys. Tapping tvSwitchCar asks the view model for cars; the car LiveData fills the picker;
 * picking a car saves it, sets the subject state and requests user info. observe() links the view
 * model's LiveData to the progress dialog, the picker list and the version dialog.
 */
package com.zalmevia.ketang.ui.mine

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.zalmevia.ketang.R
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.base.BaseVMFragment
import com.zalmevia.ketang.bean.AppInfo
import com.zalmevia.ketang.bean.Car
import com.zalmevia.ketang.bean.UserInfo
import com.zalmevia.ketang.common.utils.FinishActivityManager
import com.zalmevia.ketang.common.utils.SpUtil
import com.zalmevia.ketang.databinding.FragmentMineBinding
import com.zalmevia.ketang.ui.MainActivity
import com.zalmevia.ketang.ui.login.LoginActivity
import com.zalmevia.ketang.ui.login.ServiceExplainActivity
import com.zalmevia.ketang.ui.mine.about.AboutActivity
import com.zalmevia.ketang.ui.mine.achievement.AchievementActivity
import com.zalmevia.ketang.ui.mine.disclaimer.DisclaimerActivity
import com.zalmevia.ketang.ui.mine.exit.ExitActivity
import com.zalmevia.ketang.ui.mine.help.HelpCenterActivity
import com.zalmevia.ketang.ui.mine.modify.ModifyActivity
import com.zalmevia.ketang.ui.mine.online.OnlineServiceActivity
import com.zalmevia.ketang.ui.mine.switchcar.SwitchCarAdapter
import com.zalmevia.ketang.view.GlideCircleTransformWithBorder

class MineFragment : BaseVMFragment<MineViewModel>() {
    private lateinit var adapter: SwitchCarAdapter
    /**
     * Car id of the current car, null until a car is read back in onResume or picked in the
     * switcher; passed to getUserInfo and to the achievement screen.
     */
    var categoryId:Int? = null
    lateinit var binding:FragmentMineBinding
    /**
     * The order matters: the click handler below maps each grid position to a screen by index into
     * this list, so reordering it changes which screen each entry opens.
     */
    private val menuList = listOf("我的成绩", "修改密码", "在线客服","免责声明","帮助中心","关于我们","版本号","注销账号")
    override fun viewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getRootView(): View {
        binding = FragmentMineBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        ImmersionBar.with(this).titleBar(binding.ivMineBg).init()
        binding.ivAuthor.setOnClickListener {
            (requireActivity() as BaseVMActivity<*>).checkLogin()
        }
        binding.tvSwitchCar.setOnClickListener {
            (requireActivity() as BaseVMActivity<*>).checkLogin {
                mViewModel.getMenu()
            }
        }
        binding.tvServiceDesc.setOnClickListener {
            startActivity(Intent(requireContext(),ServiceExplainActivity::class.java))
        }
        // True when the token is missing (null) or empty, so logged-out users never see the logout
        // button; onResume repeats this check after returning from login.
        if (SpUtil.decodeString("token")?.isEmpty() != false) {
            binding.btnLoginOut.visibility = View.GONE
        } else {
            binding.btnLoginOut.visibility = View.VISIBLE
        }
        binding.btnLoginOut.setOnClickListener {
            //退出按钮操作
            AlertDialog.Builder(requireContext())
                .setTitle("提示")
                .setMessage("确定退出登录？")
                .setPositiveButton("确定") { _, _ ->
                    startActivity(Intent(requireContext(),LoginActivity::class.java))
                    // The login screen is started before the token is removed, then MainActivity
                    // and the host activity are finished, so only the login screen stays.
                    SpUtil.removeKey("token")
                    FinishActivityManager.getInstance()?.finishActivity(MainActivity::class.java)
                    requireActivity().finish()
                }.setNegativeButton("取消", null).show()
        }
        val menuAdapter = MineAdapter()
        // The grid is a fixed list, so paging is switched off.
        menuAdapter.loadMoreModule.isEnableLoadMore = false
        binding.gridRecyclerView.adapter = menuAdapter
        binding.gridRecyclerView.layoutManager = GridLayoutManager(requireContext(),3)
        // Positions 0–7 follow menuList; the else branch handles position 7, the account-cancel
        // entry.
        menuAdapter.setOnItemClickListener { _, _, position ->
            when(position){
                0->{
                    (requireActivity() as BaseVMActivity<*>).checkLogin {
                        // KM_STATE "科目一" sends subject 1; any other saved value sends 4, and with
                        // no saved value the extra is left out.
                        val subject = SpUtil.decodeString("KM_STATE")
                        startActivity(Intent(requireContext(),AchievementActivity::class.java).apply {
                            putExtra("categoryId",categoryId)
                            subject?.let {
                                putExtra("subject",if(it == "科目一") 1 else 4)
                            }
                        })
                    }
                }
                1->{
                    (requireActivity() as BaseVMActivity<*>).checkLogin {
                        startActivity(Intent(requireContext(),ModifyActivity::class.java))
                    }
                }
                2->{
                    startActivity(Intent(requireContext(),OnlineServiceActivity::class.java))
                }
                3->{
                    startActivity(Intent(requireContext(),DisclaimerActivity::class.java))
                }
                4->{
                    startActivity(Intent(requireContext(),HelpCenterActivity::class.java))
                }
                5->{
                    //关于我们
                    startActivity(Intent(requireContext(),AboutActivity::class.java))
                }
                // The version check shows nothing here; the result arrives through the appInfo
                // observer, which opens showVersionDialog.
                6->{
                    //检测版本
                    mViewModel.getAppInfo()
                }
                else ->{
                    //注销
                    (requireActivity() as BaseVMActivity<*>).checkLogin {
                        startActivity(Intent(requireContext(),ExitActivity::class.java))
                    }


                }
            }
        }
        menuAdapter.setList(menuList)

        adapter = SwitchCarAdapter()
        adapter.loadMoreModule.isEnableLoadMore = false
        binding.recyclerView.adapter = adapter
        // Runs when a car is chosen in the switcher list that getMenu() fills.
        adapter.setOnChildPositionListener(object : SwitchCarAdapter.OnChildClickListener{
            override fun onSuccess(car: Car, title: String) {
                // Passing null empties the list, which closes the picker once a choice is made.
                adapter.setList(null)
                car.title = title
                // The title is set on the car before it is saved, so onResume can show it again
                // from storage.
                SpUtil.encode("car",car)
                binding.tvCarType.text = car.tag
                binding.tvCarTitle.text = title
                // Only cars where isSubject() returns 1 offer the subject radio group; other cars
                // show their title instead.
                if(car.isSubject() == 1){
                    binding.rg.visibility = View.VISIBLE
                    binding.tvCarTitle.visibility = View.GONE
                }else{
                    binding.rg.visibility = View.GONE
                    binding.tvCarTitle.visibility = View.VISIBLE
                }
                categoryId = car.id
                //如果有学习状态，就使用学习状态掉接口
                if(binding.rg.visibility == View.VISIBLE){
                    // When rb_ke_1 was not already checked, this also fires the rg listener set
                    // below, which stores KM_STATE and requests user info for subject 1.
                    binding.rg.findViewById<RadioButton>(R.id.rb_ke_1).isChecked = true
                    SpUtil.encode("KM_STATE","科目一")
                }else{
                    SpUtil.removeKey("KM_STATE")
                }
                // Reads back the value just written: "科目一" requests subject 1; a removed key gives
                // null and requests user info with no subject.
                SpUtil.decodeString("KM_STATE").let {
                    when(it){
                        "科目一"->{
                            mViewModel.getUserInfo(categoryId,1)
                        }
                        "科目四"->{
                            mViewModel.getUserInfo(categoryId,4)
                        }
                        else ->{
                            mViewModel.getUserInfo(categoryId,null)

                        }
                    }
                }
            }
        })
        binding.rg.setOnCheckedChangeListener { _, checkedId ->
            (requireActivity() as BaseVMActivity<*>).checkLogin {
                // Only rb_ke_1 maps to subject 1; any other checked id is treated as "科目四" and
                // subject 4.
                when(checkedId){
                    R.id.rb_ke_1 -> {
                        SpUtil.encode("KM_STATE","科目一")
                        mViewModel.getUserInfo(categoryId,1)
                    }
                    else -> {
                        SpUtil.encode("KM_STATE","科目四")
                        mViewModel.getUserInfo(categoryId,4)
                    }
                }
            }

        }

    }

    override fun onResume() {
        super.onResume()
        if (SpUtil.decodeString("token")?.isEmpty() != false) {
            binding.btnLoginOut.visibility = View.GONE
        } else {
            binding.btnLoginOut.visibility = View.VISIBLE
        }
        //类型
        val subject = SpUtil.decodeString("KM_STATE")
        // Both objects are read back from storage on each resume, so changes saved by other
        // screens appear when this tab is shown again.
        val userInfo = SpUtil.decodeParcelable("userInfo", UserInfo::class.java)
        val car = SpUtil.decodeParcelable("car", Car::class.java)
        car?.let {
            binding.tvCarType.text = car.tag
            binding.tvCarTitle.text = car.title
            categoryId = car.id

        }
        userInfo?.let {
            binding.tvAuthorName.text = userInfo.username
            // The stat counts are nullable; a null count passes null to setText, and the field
            // shows empty.
            binding.tvFinishedNum.text = userInfo.stat.hasBeenDone?.toString()
            binding.tvPassRate.text = userInfo.stat.passRate?.toString()
            binding.tvExamTimes.text = userInfo.stat.examTimes?.toString()
            // The avatar is cropped to a circle with a 2-unit border in translucent white.
            Glide
                .with(requireContext())
                .load(userInfo.headPortrait)
                .apply(RequestOptions
                    .bitmapTransform(GlideCircleTransformWithBorder(2, Color.parseColor("#ccffffff"))))
                .into(binding.ivAuthor)
        }
        // The radio group is shown only when a valid subject is stored; any other value, or none,
        // shows the plain car title.
        if(subject != null && (subject == "科目一" || subject == "科目四")){
            binding.rg.visibility = View.VISIBLE
            binding.tvCarTitle.visibility = View.GONE
        }else{
            binding.rg.visibility = View.GONE
            binding.tvCarTitle.visibility = View.VISIBLE
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            // Null values are ignored, so the picker keeps its current list until real data
            // arrives.
            getCars().observe(viewLifecycleOwner){
                if(it != null){
                    adapter.setList(it)
                }
            }
            // isLoading, loadingCars and loadingAppInfo all drive the same progress dialog, so any
            // of them turning false dismisses it.
            isLoading().observe(viewLifecycleOwner){
                if(it != null){
                    if(it){
                        showProgressDialog(null)
                    }else{
                        dismissProgressDialog()
                    }
                }
            }
            loadingCars.observe(viewLifecycleOwner){
                if(it != null){
                    if(it){
                        showProgressDialog(null)
                    }else{
                        dismissProgressDialog()
                    }
                }
            }
            loadingAppInfo.observe(viewLifecycleOwner){
                if(it != null){
                    if(it){
                        showProgressDialog(null)
                    }else{
                        dismissProgressDialog()
                    }
                }
            }
            appInfo.observe(viewLifecycleOwner){
                if(it != null){
                    showVersionDialog(it)
                }
            }
        }
    }

    /**
     * Builds a non-cancelable dialog with the app name and version; the only way to close it is
     * the ll_update_version click.
     */
    private fun showVersionDialog(appInfo: AppInfo) {
        val view = layoutInflater.inflate(R.layout.version_dialog_layout, null)
        val dialog = Dialog(requireContext(),R.style.MyDialog)
        // The content view is put on the dialog window after show(), and the fields are then
        // filled on that inflated view.
        dialog.show()
        dialog.window?.setContentView(view)
        dialog.setCancelable(false)
        view.findViewById<TextView>(R.id.tv_version_title).text = appInfo.name
        view.findViewById<TextView>(R.id.tv_version).text = appInfo.appVersion
        view.findViewById<LinearLayout>(R.id.ll_update_version)
            .setOnClickListener {
                dialog.dismiss()
            }
    }
}
