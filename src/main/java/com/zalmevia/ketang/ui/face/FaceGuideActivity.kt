package com.zalmevia.ketang.ui.face

import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import com.zalmevia.ketang.R
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.ui.mine.AccountViewModel
import java.io.ByteArrayOutputStream

class FaceGuideActivity : BaseVMActivity<AccountViewModel>() {
    override fun viewModelClass() = AccountViewModel::class.java

    override val layoutId = R.layout.activity_web

    override fun initView() {
        val photo = findViewById<View>(R.id.btnPhoto)
        photo.visibility = View.VISIBLE
        photo.setOnClickListener { startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val photo = data?.extras?.get("data") as? Bitmap ?: return
        val jpeg = ByteArrayOutputStream()
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
        mViewModel.compareFace(jpeg.toByteArray())
    }

    override fun observe() {
        super.observe()
        mViewModel.done.observe(this) {
            findViewById<View>(R.id.btnPhoto).visibility = View.GONE
            findViewById<WebView>(R.id.webView).loadUrl(intent.getStringExtra("webUrl")!!)
        }
    }
}
