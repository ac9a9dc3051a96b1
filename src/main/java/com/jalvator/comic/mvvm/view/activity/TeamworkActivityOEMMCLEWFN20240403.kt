/*
 * Pads the top container by the status bar height before turning on immersive mode, so the content
 * starts below the bar. initData sends both taps to onClick: the back button closes the screen and
 * the service text opens the service chat screen through ActivityNavigator.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityTeamworkBinding
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import core.tools.common.util.StatusBarUtils

/** Business cooperation: how to reach the team, through the customer service chat. */
class TeamworkActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityTeamworkBinding>() {
    override fun inflateBinding() = ActivityTeamworkBinding.inflate(layoutInflater)

    override fun initView() {
        binding.fl.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        setImmersive(true)
    }

    override fun initData() {
        // Both views share this activity's onClick, which tells them apart by view id.
        binding.ivBack.setOnClickListener(this)
        binding.tvService.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_service -> ActivityNavigator.startActivity(ServiceChatActivityOEMMCLEWFN20240403::class.java)
        }
    }
}
