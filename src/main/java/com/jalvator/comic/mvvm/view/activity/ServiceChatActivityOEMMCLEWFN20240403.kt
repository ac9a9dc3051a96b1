package com.jalvator.comic.mvvm.view.activity

import android.view.View
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityServiceChatBinding
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403

/** Online customer service: a titled page with a back button. */
class ServiceChatActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityServiceChatBinding>() {
    override fun inflateBinding() = ActivityServiceChatBinding.inflate(layoutInflater)

    override fun initView() {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(0, if (id > 0) resources.getDimensionPixelSize(id) else 0, 0, 0)
        setImmersive(true)
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
        }
    }
}
