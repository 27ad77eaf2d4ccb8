package com.zalmevia.ketang.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

abstract class BaseVMFragment<VM : BaseViewModel> : Fragment() {
    lateinit var mViewModel: VM
    private var progressDialog: ProgressDialog? = null

    abstract fun viewModelClass(): Class<VM>

    abstract fun getRootView(): View

    abstract fun initView()

    open fun initData() {}

    open fun observe() = mViewModel.message.observe(viewLifecycleOwner) {
        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = getRootView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        initView()
        observe()
        initData()
    }

    fun showProgressDialog(message: String?) {
        val dialog = progressDialog ?: ProgressDialog(requireContext()).also { progressDialog = it }
        dialog.setMessage(message)
        dialog.show()
    }

    fun dismissProgressDialog() = progressDialog?.dismiss()
}
