/*
 * Pads the top bar by the status bar height and shows the coin balance from the session. The
 * balance stays in step with the user info LiveData while the activity lives. initData loads ads
 * for AD_ID, and only a good answer in onAdsLoaded shows the banner and starts it. Each ad's icon
 * becomes a banner image, and clicks go to the $10 listener built over the same ad list.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import app.base.common.session.UserSession
import app.comic.mvvm.core.contract.AdsLoadListener
import app.comic.mvvm.core.contract.AdvertisementContract
import app.tools.core.viewmodel.ViewModelCreator
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityWalletBinding
import com.jalvator.comic.mvvm.model.bean.AD
import com.jalvator.comic.mvvm.viewmode.AdvertisementContractImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean

/** The wallet: the user's coins, the wallet's ads in a banner, and customer service. */
class WalletActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityWalletBinding>(), AdsLoadListener {
    private val adViewModel: AdvertisementContract by lazy {
        ViewModelCreator.create(this, AdvertisementContractImpl::class.java)
    }

    override fun inflateBinding() = ActivityWalletBinding.inflate(layoutInflater)

    override fun initView() {
        // Looks up the status bar height by resource name; when the system has no such dimen, the
        // id is 0 and the bar gets no padding.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(0, if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0, 0, 0)
        setImmersive(true)
        // Shows 0 when no user is in the session or the score is null, until the LiveData delivers
        // a value.
        binding.tvBalance.text = (UserSession.userInfo?.score ?: 0).toString()
        UserSession.userInfoLiveData.observe(this) { binding.tvBalance.text = (it.data?.score ?: 0).toString() }
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        binding.ivService.setOnClickListener(this)
        adViewModel.loadAds(AD_ID)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.iv_service -> `WalletActivityOEMMCLEWFN20240403$9`.INSTANCE.invoke()
        }
    }

    override fun onAdsLoaded(bean: Bean<List<AD>>) {
        val ads = bean.data
        // A failed or empty answer leaves the banner as it was.
        if (bean.code != 200 || ads.isNullOrEmpty()) return
        binding.b.visibility = View.VISIBLE
        binding.b.setImageLoader(`WalletActivityOEMMCLEWFN20240403$12`())
        binding.b.setOnItemClickListener(`WalletActivityOEMMCLEWFN20240403$10`(ads))
        // A missing icon becomes an empty string, so image positions still line up with ad
        // positions for the click listener.
        binding.b.setImages(ads.map { it.icon.orEmpty() })
        binding.b.start()
    }

    /**
     * Ad errors are ignored; the page works without the banner.
     */
    override fun onError(e: Throwable) {}

    companion object {
        /** The ad slot of the wallet's banner. */
        const val AD_ID = "16"
    }
}
