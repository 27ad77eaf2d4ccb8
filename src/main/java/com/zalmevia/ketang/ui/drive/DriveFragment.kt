/*
 * A freight home tab that shows a banner carousel, the first page of news articles, three practice
 * entries and a title that opens a car-type picker. The car stored under "car" in SpUtil is shared
 * state: its tag filters the article query and is shown as the title, and its id goes into the
 * practice URL. initView wires the listeners, initData requests articles and banners, and observe
 * pushes the ViewModel's LiveData into the two adapters, the banner and a progress dialog. Picking
 * a car in the dropdown dialog saves it, updates carTag and reloads the article list.
 */
package com.zalmevia.ketang.ui.drive

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.zalmevia.ketang.R
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.base.BaseVMFragment
import com.zalmevia.ketang.bean.Banner
import com.zalmevia.ketang.bean.Car
import com.zalmevia.ketang.common.utils.ConvertH5UrlManager
import com.zalmevia.ketang.common.utils.SpUtil
import com.zalmevia.ketang.databinding.FragmentDriveBinding
import com.zalmevia.ketang.extend.dpToPx
import com.zalmevia.ketang.extend.getStatusBarHeight
import com.zalmevia.ketang.ui.drive.news.NewsActivity
import com.zalmevia.ketang.ui.drive.news.NewsAdapter
import com.zalmevia.ketang.ui.drive.news.detail.ArticleDetailActivity
import com.zalmevia.ketang.ui.face.FaceGuideActivity
import com.zalmevia.ketang.ui.mine.switchcar.SwitchCarAdapter
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.util.BannerUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class DriveFragment : BaseVMFragment<DriveViewModel>() {
  private lateinit var adapter: NewsAdapter
  lateinit var binding: FragmentDriveBinding
  private lateinit var carAdapter: SwitchCarAdapter
  /**
   * An empty tag means no stored car yet; it is passed both to the article query and to
   * NewsActivity's "tags" extra.
   */
  var carTag = ""
  override fun viewModelClass(): Class<DriveViewModel> {
    return DriveViewModel::class.java
  }

  override fun getRootView(): View {
    binding = FragmentDriveBinding.inflate(layoutInflater)
    return binding.root
  }

  override fun initView() {
    ImmersionBar.setTitleBar(this, binding.include.toolbar)
    binding.include.ivBack.visibility = View.GONE
    binding.include.titleName.text = "货运"
    // setCompoundDrawables draws a drawable only with the bounds already set on it, so the arrow
    // gets its own intrinsic size before it is attached.
    val drawable = ContextCompat.getDrawable(requireContext(), R.mipmap.title_arrow)
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    binding.include.titleName.setCompoundDrawables(null, null, drawable, null)
    binding.include.titleName.setPadding(0, 0, 10.dpToPx().toInt(), 0)
    binding.tvCheckMore.setOnClickListener {
      val intent = Intent(requireContext(), NewsActivity::class.java)
      // Category 4 is also sent to ArticleDetailActivity, so the list and detail screens use the
      // same category.
      intent.putExtra("categoryId", 4)
      intent.putExtra("tags", carTag)
      startActivity(intent)
    }

    // One adapter is created here and reused by every picker dialog; its rows come only from the
    // cars observer.
    carAdapter = SwitchCarAdapter()

    adapter = NewsAdapter()
    // Only the first page (offset 0, size 10) is shown here, and further articles are reached
    // through tvCheckMore.
    adapter.loadMoreModule.isEnableLoadMore = false
    adapter.setOnItemClickListener { _, _, position ->
      val intent = Intent(requireContext(), ArticleDetailActivity::class.java)
      intent.putExtra("id", adapter.data[position].id)
      intent.putExtra("categoryId", 4)
      startActivity(intent)
    }
    binding.recyclerView.adapter = adapter

    initClickEvent()
    // The dialog opens at once after login is confirmed, and its list fills whenever
    // mViewModel.cars emits after getMenu.
    binding.include.titleName.setOnClickListener {
      (requireActivity() as BaseVMActivity<*>).checkLogin {
        mViewModel.getMenu()
        switchCarType()
      }
    }
  }

  override fun initData() {
    // With no stored car, carTag stays empty and the first query runs without a tag.
    val car = SpUtil.decodeParcelable("car", Car::class.java)
    if (car != null) {
      carTag = car.tag
    }
    mViewModel.getArticleList(0, 10, "", carTag)
    mViewModel.getBanner()
  }

  /**
   * The stored car is read again on each resume so the title and carTag follow it, but the article
   * list is not reloaded here.
   */
  override fun onResume() {
    super.onResume()
    val car = SpUtil.decodeParcelable("car", Car::class.java)
    if (car != null) {
      carTag = car.tag
      binding.include.titleName.text = car.tag
    }
  }

  override fun observe() {
    super.observe()

    mViewModel.cars.observe(viewLifecycleOwner) {
      if (it != null) {
        carAdapter.setList(it)
      }
    }

    // loadingCars and isLoading drive the same progress dialog, so a false from either one
    // dismisses it.
    mViewModel.loadingCars.observe(viewLifecycleOwner) {
      if(it != null) {
        if (it) {
          showProgressDialog(null)
        } else {
          dismissProgressDialog()
        }
      }
    }

    mViewModel.articleList.observe(viewLifecycleOwner) {
      adapter.setList(it)
    }

    mViewModel.banners.observe(viewLifecycleOwner) {
      if (it != null) {
        setupBanner(it)
      }
    }

    mViewModel.isLoading.observe(viewLifecycleOwner) {
      if (it != null) {
        if (it) {
          showProgressDialog(null)
        } else {
          dismissProgressDialog()
        }
      }
    }
  }

  private fun initClickEvent() {
    // All three practice entries share one listener and open the same face-guide page.
    binding.llRandomPractice.setOnClickListener(click)
    binding.llSeqPractice.setOnClickListener(click)
    binding.llMokPractice.setOnClickListener(click)
  }

  private val click = View.OnClickListener {
    startToFaceGuidePage()
  }

  /**
   * The URL is built from a null first argument, the stored car's id as a string and the subject
   * code: with KM_STATE unset or "科目一" it gets "1", with any other value "4".
   */
  private fun startToFaceGuidePage() {
    (requireActivity() as BaseVMActivity<*>).checkLogin {
      // If no car is stored, the URL carries no categoryId.
      val car = SpUtil.decodeParcelable("car", Car::class.java)
      val intent = Intent(requireContext(), FaceGuideActivity::class.java)
      intent.putExtra(
        "webUrl", ConvertH5UrlManager.getRndPracticeUrl(
          null,
          car?.id?.toString(),
          subject.toString()
        )
      )
      startActivity(intent)
    }
  }

  /**
   * The subject stored as KM_STATE by the 我的 tab: 1 for 科目一 or none, else 4.
   */
  private val subject get() = SpUtil.decodeString("KM_STATE").let { if (it == null || it == "科目一") 1 else 4 }

  /**
   * Each call installs a new adapter over the given list and starts auto-looping. The lifecycle
   * observer ties the banner's looping to the fragment's view lifecycle.
   */
  private fun setupBanner(banners: List<Banner>) {
    val bannerView = binding.bannerView
    bannerView.setAdapter(object : BannerImageAdapter<Banner>(banners) {
      override fun onBindView(
        holder: BannerImageHolder?,
        data: Banner?,
        position: Int,
        size: Int
      ) {
        if (holder != null) {
          // Each slide loads the banner image with a loading thumbnail, a placeholder, full disk
          // caching and 30-pixel rounded corners.
          Glide.with(holder.itemView)
            .load(data?.image)
            .thumbnail(Glide.with(holder.itemView).load(R.drawable.loading))
            .apply(
              RequestOptions()
                .placeholder(R.mipmap.login_head_bg)
                .diskCacheStrategy(
                  DiskCacheStrategy.ALL
                )
            )
            .transform(RoundedCorners(30))
            .into(holder.imageView)
        }
      }
    })
    bannerView.addBannerLifecycleObserver(viewLifecycleOwner)
    bannerView.setIndicator(binding.indicator, false)
    // The same 8dp value is given for both the normal and the selected indicator width, so the
    // selected dot is the same size as the others.
    bannerView.setIndicatorWidth(BannerUtils.dp2px(8F).toInt(), BannerUtils.dp2px(8F).toInt())
    bannerView.setIndicatorSelectedColor(
      ContextCompat.getColor(requireContext(), R.color.colorPrimary)
    )
    bannerView.setIndicatorNormalColor(
      ContextCompat.getColor(requireContext(), R.color.colorWhite)
    )
    bannerView.isAutoLoop(true)
    bannerView.start()
    // Tapping a banner does nothing.
    bannerView.setOnBannerListener { _: Any?, _: Int -> }
  }

  /**
   * The dialog is shown first and then given its content and window attributes, and it drops
   * full-width from just below the title.
   */
  internal fun switchCarType() {
    val inflater = LayoutInflater.from(requireContext())
    val view = inflater.inflate(R.layout.switch_car_layout, null)
    val dialog = Dialog(requireContext(), R.style.MyDialog)
    dialog.show()
    dialog.window?.setContentView(view)
    val statusBarHeight = requireActivity().getStatusBarHeight()

    val layoutParams = dialog.window?.attributes
    layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
    layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT

    layoutParams?.horizontalMargin = 0f // 设置一下水平边距
    val location = IntArray(2)
    // 获取控件的坐标
    binding.include.titleName.getLocationInWindow(location)
    binding.include.titleName.getLocationOnScreen(location)
    layoutParams?.x = 0
    // For example, a title whose top is at 200 px on screen, 120 px tall, with a 60 px status bar
    // gives y = 200 + 120 − 60 = 260.
    layoutParams?.y =
      location[1] + binding.include.titleName.height - statusBarHeight
    layoutParams?.gravity = Gravity.TOP
    dialog.window?.attributes = layoutParams
    dialog.window?.setWindowAnimations(R.style.DialogWindowStyle)
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(true)

    val carRecyclerView = view.findViewById<RecyclerView>(R.id.carRecyclerView)
    initCarAdapter(dialog, carRecyclerView)
  }

  /**
   * Each call sets a new listener on the shared adapter, so a selection dismisses the dialog
   * passed in most recently.
   */
  private fun initCarAdapter(dialog: Dialog, carRecyclerView: RecyclerView) {
    carAdapter.loadMoreModule.isEnableLoadMore = false
    carRecyclerView.adapter = carAdapter
    carAdapter.setOnChildPositionListener(object : SwitchCarAdapter.OnChildClickListener {
      override fun onSuccess(car: Car, title: String) {
        // The list is cleared so that the next dialog starts empty until cars emits again.
        carAdapter.setList(null)
        binding.include.titleName.text = car.tag
        // The chosen title is copied onto the car before it is saved, so the stored copy carries
        // it.
        car.title = title
        SpUtil.encode("car", car)
        carTag = car.tag
        // The article list is reloaded from the first page with the new tag.
        mViewModel.getArticleList(0, 10, "", carTag)
        dialog.dismiss()
      }
    })
  }
}
