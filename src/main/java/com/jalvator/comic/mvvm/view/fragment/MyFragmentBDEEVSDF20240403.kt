/*
 * Drives the profile screen: a header with avatar, name, ID, VIP badge and sign-in or bind
 * buttons, above a six-row settings list whose rows open other screens. User data comes from the
 * session's userInfoLiveData, observed in initView, and updateUserInfo redraws the header and the
 * rows that carry user data. The viewModel is set in initView and used only by the pull-to-refresh
 * listener wired in initData, so a refresh before initView would throw. Several paths write rows
 * by fixed position (0 score, 1 message dot, 3 update, 5 privacy, and the decoration's gap above
 * 2), so the lists built in initData fix those positions. Header clicks are routed by view id in
 * onClick, list clicks by row title.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.common.session.UserSession as Constant
import app.comic.base.mvvm.common.util.StringUtils
import com.reader.comic.ui.view.utils.UserUtils
import app.main.user.mvvm.contract.MobileActivityCallback
import app.comic.base.mvvm.contract.UserEditView
import app.comic.mvvm.feature.contract.MyHomeModel
import app.comic.mvvm.feature.contract.MyHomeView
import app.main.user.mvvm.contract.UserRefreshContract
import app.main.user.mvvm.contract.UserRepository
import app.tools.base.event.Event
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils as TrackUtils
import coil.load
import com.bytedance.applog.AppLog
import com.jalvator.comic.R
import com.jalvator.comic.databinding.FragmentMyselfBinding
import com.jalvator.comic.databinding.ItemMyFragmentBinding
import com.jalvator.comic.mvvm.model.bean.MemberCoins
import com.jalvator.comic.mvvm.model.bean.MyFragmentItem
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.model.bean.message.MyInfo
import com.jalvator.comic.mvvm.view.activity.FeedbackActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.JointMemberActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.MessageActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.PrivacyModeActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.ServiceActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.SetUpActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.SetUpEditActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.SpecialEventActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.TeamworkActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.Vip2ActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.VipUpdateActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.WalletActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.WelfareActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.adapter.MyFragmentAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.utils.ShanYanUtils
import com.jalvator.comic.mvvm.view.widget.dialog.UpdateDialog
import com.jalvator.comic.mvvm.viewmode.MyHomeViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.UserRefreshViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Profile screen. Rows of the settings list are addressed by position elsewhere in this class, so
 * the list order built in initData is part of its contract.
 */
class MyFragmentBDEEVSDF20240403 : BaseFragmentBDEEVSDF20240403<FragmentMyselfBinding>(),
    MobileActivityCallback, MyHomeView,
    UserEditView {

    /**
     * Set in initView from the fragment's UserRefreshViewModel; being lateinit, any read before
     * initView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: UserRefreshContract

    /**
     * Holds the most recently started pulse animation on tvMyVip3 so onPause and onDestroy can
     * reach it; null until the first onResume.
     */
    private var animatorSet: AnimatorSet? = null


    /**
     * Built on first access. ViewModelProvider keeps one instance per fragment, and the block
     * wires it like initView does: a weak context, this fragment as lifecycle owner and view, and
     * a repository cast to MyHomeModel, which throws ClassCastException if createRepository
     * returns another type.
     */
    private val homeViewModel: MyHomeViewModelNBEYIUBKJJFD20240403Impl by lazy {
        val vm = ViewModelProvider(this).get(MyHomeViewModelNBEYIUBKJJFD20240403Impl::class.java)
        vm.contextRef = WeakReference(context)
        vm.lifecycleOwner = this
        vm.view = this
        vm.model = vm.createRepository() as MyHomeModel
        vm
    }

    private val adapter: MyFragmentAdapterBNELKNVKL20240403 by lazy {
        // One adapter for the fragment's life; initData sets its items once, and later code
        // changes them in place by position and notifies that single row.
        MyFragmentAdapterBNELKNVKL20240403(hostContext)
    }

    override fun getBindingInflater(): (LayoutInflater) -> FragmentMyselfBinding = MyFragmentBindingInflater

    override fun initView() {
        val vm = ViewModelProvider(this).get(UserRefreshViewModelNBEYIUBKJJFD20240403Impl::class.java)
        vm.contextRef = WeakReference(context)
        vm.lifecycleOwner = this
        vm.view = this
        vm.model = vm.createRepository() as UserRepository
        viewModel = vm
        // An emission redraws the header only when UserUtils.isUserChanged reports a difference
        // from the cached userInfo, but the VIP flag below is rewritten on every emission.
        Constant.userInfoLiveData.observe(this) { userInfoBean->
            if (UserUtils.isUserChanged(userInfo,userInfoBean.data)){
                userInfo = userInfoBean.data
                updateUserInfo()
            }
            val context = hostContext
            val isVip = UserUtils.isVipTwo()
            // Stores isVipTwo under the key user_is_vip in a private preferences file of the same
            // name; apply updates the in-memory copy at once and writes to disk in the background.
            val editor = context.getSharedPreferences("user_is_vip", Context.MODE_PRIVATE).edit()
            editor.putBoolean("user_is_vip", isVip)
            editor.apply()
        }
        // The joint-member entry shows only when coMember is the string "1" and the voucher type
        // is not 3; a null voucher counts as not 3, so it shows. onEvent applies the same rule
        // again on event 136.
        binding.ivJointMember.visibility =
            if (Constant.appConfig.coMember == "1" && Constant.voucher?.type != 3) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A new AnimatorSet is built and started on every resume and replaces the field, so
        // onPause and onDestroy only reach the newest set.
        createAnimatorSet()
    }

    override fun onPause() {
        super.onPause()
        animatorSet?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
    }

    private fun createAnimatorSet() {
        val view = binding.tvMyVip3
        // 创建放大动画
        val animatorSet = AnimatorSet()

        // Scales from 1 to 0.8 and back to 1 over 3000 ms and repeats without end; X and Y play
        // together so the button pulses evenly.
        val scaleX =
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f).setDuration(3000).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.INFINITE
            }
        val scaleY =
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f).setDuration(3000).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.INFINITE
            }
        animatorSet.playTogether(scaleX, scaleY)
        this.animatorSet = animatorSet
        animatorSet.start()
    }

    /**
     * Handles the header views registered in initData, matched by id; most targets need a
     * signed-in user (non-null userInfo) and otherwise open the login through ShanYanUtils.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_avatar,
            R.id.tv_id_number,
            R.id.tv_nack_name -> {
                if (userInfo != null) {
                    ActivityNavigator.start(SetUpEditActivityOEMMCLEWFN20240403::class.java)
                } else {
                    ShanYanUtils.openLogin(activity)
                }
            }
            R.id.tv_bind -> {
                // Opens the login without checking userInfo.
                ShanYanUtils.openLogin(activity)
            }
            // When signed in: isVipOne opens the upgrade page with form=mineVipUpdate; isVipTwo
            // does nothing; any other user gets the special-event page with from=minePage when the
            // voucher type is 3, or else the Vip2 page with form=minePage and an empty comicId.
            R.id.tv_my_vip3 -> {
                if (userInfo != null) {
                    if (UserUtils.isVipOne()) {
                        val bundleOf = bundleOf(
                            "form" to "mineVipUpdate"
                        )
                        ActivityNavigator.start(VipUpdateActivityOEMMCLEWFN20240403::class.java, bundleOf)
                    } else if (UserUtils.isVipTwo()) {

                    } else {
                        if (Constant.voucher?.type == 3) {
                            val bundleOf = bundleOf(
                                "from" to "minePage"
                            )
                            ActivityNavigator.start(SpecialEventActivityOEMMCLEWFN20240403::class.java, bundleOf)
                        }
                        if (Constant.voucher?.type == 3){
                        }else{
                            val bundle = bundleOf(
                                "form" to "minePage",
                                "comicId" to ""
                            )
                            if (Constant.voucher?.type == 3) ActivityNavigator.start(SpecialEventActivityOEMMCLEWFN20240403::class.java, bundle)
                            if (Constant.voucher?.type == 3){
                            }else{
                                ActivityNavigator.start(Vip2ActivityOEMMCLEWFN20240403::class.java, bundle)
                            }
                        }
                    }

                } else {
                    ShanYanUtils.openLogin(activity)
                }
            }
            R.id.iv_joint_member->{
                // The tracking payload for this click becomes a JSONObject, goes through
                // TrackUtils.appendCommonParams and is sent to AppLog as a pageClick event before
                // the page opens.
                val params = mapOf(
                    "page" to "minePageClick",
                    "button" to "mineVipUnion",
                )
                val jsonObject = JSONObject(params)
                TrackUtils.appendCommonParams(jsonObject)
                AppLog.onEventV3("pageClick",jsonObject)
                ActivityNavigator.start(JointMemberActivityOEMMCLEWFN20240403::class.java)

            }
            R.id.tv_sign -> ActivityNavigator.start(WelfareActivityOEMMCLEWFN20240403::class.java)

        }
    }


    override fun onMemberCoinsResult(it: Bean<MemberCoins>) {

    }

    /**
     * Shows the dot on row 1 when messageCount is above 0 and hides it otherwise; a code other
     * than 200 or null data leaves the row as it was.
     */
    override fun onMyInfoResult(it: Bean<MyInfo>) {
        if (it.code == 200 && it.data != null) {
            // Returns early when the list is still empty, for example before initData has filled
            // it.
            if (adapter.itemCount < 1) {
                return
            }
            adapter.items[1].dotVisibility = if (it.data!!.messageCount > 0) View.VISIBLE else View.GONE
            adapter.notifyItemChanged(1)
            // With change animations off, notifyItemChanged redraws the row in place without a
            // cross-fade.
            val itemAnimator = binding.rv.itemAnimator
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.supportsChangeAnimations = false
            }
        }
    }


    override fun onUserInfoResult(it: Bean<UserInfo>) {}

    override fun onStringResult(it: Bean<String>) {}

    override fun onError(it: Throwable) {
    }

    /**
     * Cached profile of the signed-in user, replaced by the session observer in initView. Null
     * means guest: protected actions go to login, and updateUserInfo draws the guest header.
     */
    var userInfo: UserInfo? = null

    /**
     * Redraws the header and the rows addressed by position from userInfo. It touches binding, so
     * it must run only while the view exists. The non-null branch fills in the user's data, and
     * the null branch puts guest defaults in place.
     */
    fun updateUserInfo() {
        if (userInfo != null) {
            // The local val shadows the property so the rest of the branch works on one non-null
            // snapshot.
            val userInfo = userInfo!!
            // Coil loads the thumb asynchronously; the default avatar shows while it loads and if
            // it fails.
            binding.ivAvatar.load(userInfo.thumb) {
                placeholder(R.mipmap.kif_my_def_avator)
                error(R.mipmap.kif_my_def_avator)
            }
            binding.tvNackName.text = userInfo.username
            binding.tvIdNumber.text = "ID:" + userInfo.idnumber
            binding.tvIdNumber.visibility = View.VISIBLE
            // Row 5 is privacy mode: its subtitle reads 已开启 when privacyMode converts to 1, and
            // 未开启 otherwise, including when privacyMode is null.
            if (adapter.itemCount > 5) {
                val myFragmentItem = adapter.items[5]
                myFragmentItem.subTitle = if (userInfo.privacyMode?.toInt() == 1) "已开启" else "未开启"
                adapter.notifyItemChanged(5)
            }
            // VIP styling reads isvip from the session's Constant.userInfo, not the local
            // userInfo. A value of 7 hides the button and shows ivTips with the super badge. 2, 3,
            // 4, 5 or 10 show the upgrade button and the short badge. Any other value, or a null
            // session user, shows the open button and the plain tag.
            if (Constant.userInfo?.isvip == 7) {
                binding.tvMyVip3.visibility = View.GONE
                binding.tvTips.visibility = View.GONE
                binding.ivTips.visibility = View.VISIBLE
                binding.ivVipSymbol.visibility = View.VISIBLE
                binding.ivVipSymbol.setImageResource(R.mipmap.kif_super_my_user_status_vip)
                if (userInfo.vipetime != null) {
                    binding.tvTips.text = "会员至：" + userInfo.vipetime
                }
                binding.ivVip.setImageResource(R.mipmap.kif_super_my_vip_tag)
            } else if (Constant.userInfo?.isvip == 2 || Constant.userInfo?.isvip == 3 || Constant.userInfo?.isvip == 4 || Constant.userInfo?.isvip == 5 || Constant.userInfo?.isvip == 10) {
                binding.tvMyVip3.visibility = View.VISIBLE
                binding.tvTips.visibility = View.VISIBLE
                binding.ivTips.visibility = View.GONE
                binding.ivVipSymbol.visibility = View.VISIBLE
                binding.ivVipSymbol.setImageResource(R.mipmap.kif_short_my_user_status_vip)
                // With a null vipetime, the tips text and the button label keep whatever they
                // showed before.
                if (userInfo.vipetime != null) {
                    binding.tvTips.text = "会员至：" + userInfo.vipetime
                    binding.tvMyVip3.text = "立即升级"
                }
                binding.ivVip.setImageResource(R.mipmap.kif_short_my_vip_tag)
            } else {
                binding.tvTips.visibility = View.VISIBLE
                binding.ivTips.visibility = View.GONE
                binding.ivVipSymbol.visibility = View.GONE
                binding.tvMyVip3.visibility = View.VISIBLE
                binding.tvMyVip3.text = "立即开通"
                binding.tvTips.text = getString(R.string.kif_join_vip_2)?.let { StringUtils.convert(it, "lf") } ?: ""
                binding.ivVip.setImageResource(R.mipmap.kif_super_my_vip_tag_nor)
            }
            // An empty sign falls back to the default intro string; a null sign is not replaced.
            var sign = userInfo.sign
            if (sign == "") {
                sign = getString(R.string.kif_widget_my_fragment_text)?.let { StringUtils.convert(it, "lf") } ?: ""
            }
            binding.tvIntroduction.text = sign

            if (adapter.itemCount > 0) {
                // Row 0 is the wallet row and its subtitle shows the score; a score of 120 shows
                // "120".
                adapter.items[0].subTitle = userInfo.score.toString()
                adapter.notifyItemChanged(0)
            }
            if (userInfo.isTourist == 1) {
                binding.tvSign.visibility = View.GONE
            }
            // tvSign, which opens the welfare page, shows for logged-in users and is GONE for
            // tourists (isTourist == 1). tvBind, which opens the login, shows only for tourists.
            if (userInfo.isTourist != 1) {
                binding.tvSign.visibility = View.VISIBLE//签到
                binding.tvBind.visibility = View.INVISIBLE//绑定
            } else {
                binding.tvSign.visibility = View.GONE//签到
                binding.tvBind.visibility = View.VISIBLE//绑定
            }

            // A todaySign of 1 picks kif_serve_new_7; any other value picks
            // kif_united_member_vip_text, the same string the guest branch uses.
            binding.tvSign.text =
                getString(if (userInfo.todaySign == 1) R.string.kif_serve_new_7 else R.string.kif_united_member_vip_text)?.let { StringUtils.convert(it, "lf") }
                    ?: ""
        }

        // Guest defaults, with row 0 set to "0". This branch does not touch the visibility of
        // tvSign and tvBind, so they keep their last state.
        if (userInfo == null) {
            binding.ivAvatar.setImageResource(R.mipmap.kif_my_def_avator)
            binding.tvNackName.text = getString(R.string.guest_name)?.let { StringUtils.convert(it, "lf") } ?: ""
            binding.tvIdNumber.text = ""
            binding.tvMyVip3.text = getString(R.string.kif_login_register_action)?.let { StringUtils.convert(it, "lf") } ?: ""

            binding.tvIdNumber.visibility = View.GONE
            binding.ivVipSymbol.visibility = View.GONE
            binding.tvIntroduction.text = getString(R.string.kif_setup_edit_1)?.let { StringUtils.convert(it, "lf") } ?: ""
            if (adapter.itemCount > 0) {
                adapter.items[0].subTitle = "0"
                adapter.notifyItemChanged(0)
            }
            binding.tvSign.text = getString(R.string.kif_united_member_vip_text)?.let { StringUtils.convert(it, "lf") } ?: ""//签到
            binding.tvMyVip3.visibility = View.VISIBLE
            binding.tvTips.visibility = View.VISIBLE
            binding.tvTips.text = "全场漫画,视频抢先免费看"
            binding.ivTips.visibility = View.GONE
            binding.ivVip.setImageResource(R.mipmap.kif_super_my_vip_tag_nor)
        }
    }

    /**
     * Wires refresh, the header clicks and the settings list. The list is filled before
     * updateUserInfo runs, so its position checks find rows 0 and 5.
     */
    override fun initData() {
        binding.srlRefresh.setRefreshEnabled(true)
        binding.srlRefresh.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                // Uses the lateinit viewModel that initView sets.
                viewModel.refreshUserInfo()
            }

            override fun onLoadMore() {
            }
        })
        // All header clicks go to this fragment's onClick, which tells them apart by id.
        binding.ivAvatar.setOnClickListener(this)
        binding.tvSign.setOnClickListener(this)
        binding.tvMyVip3.setOnClickListener(this)
        binding.tvNackName.setOnClickListener(this)
        binding.tvIdNumber.setOnClickListener(this)
        binding.ivJointMember.setOnClickListener(this)
        binding.tvBind.setOnClickListener(this)

        // icons and titles are parallel lists read by the same index, so both need six entries in
        // the same order. Positions 0 wallet, 1 service, 2 settings, 3 update, 4 feedback and 5
        // privacy are what other methods and the item decoration rely on.
        val icons = listOf(
            R.mipmap.kif_my_wallet,
            R.mipmap.kif_my_service,
            R.mipmap.kif_my_setup,
            R.mipmap.kif_my_upda,
            R.mipmap.kif_my_feedback,
            R.mipmap.kif_my_privacy
        )

        val titles = listOf(
            "我的钱包",
            "在线客服",
            "设置",
            "检查更新",
            "意见反馈",
            "隐私模式",
        )

        val items = mutableListOf<MyFragmentItem>()
        binding.rv.adapter = adapter
        // The loop walks icons.indices, so a titles list shorter than icons throws
        // IndexOutOfBoundsException.
        for (i in icons.indices) {
            items.add(MyFragmentItem(title = titles[i], drawableIcon = icons[i]))
        }
        adapter.setItems(items)
        // Row 3 shows update status. A versionCode of 176 or more gets the reminder subtitle and
        // the kif_my_appupda background, and 175 or less gets the no-update pair. A null version
        // leaves the row without a subtitle.
        val version = Constant.appConfig.version
        if (version != null) {
            val versionCode = version.versionCode
            if (adapter.itemCount > 3) {
                val myFragmentItem = adapter.items[3]
                if (versionCode > 175) {
                    myFragmentItem.subTitle = "新版本提醒"
                    myFragmentItem.subBg = R.drawable.kif_my_appupda
                } else {
                    myFragmentItem.subTitle = "暂无新版本"
                    myFragmentItem.subBg = R.drawable.kif_my_app
                }
                adapter.notifyItemChanged(3)
                val itemAnimator = binding.rv.itemAnimator
                if (itemAnimator is SimpleItemAnimator) {
                    itemAnimator.supportsChangeAnimations = false
                }
            }
        }

        // Runs after setItems so the rows it writes by position already exist.
        updateUserInfo()

        // Clicks are matched on the row title, not its position, so each string here must equal
        // the one in titles; a title with no match falls through to the empty else.
        adapter.onItemClickListener = object : BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener<ItemMyFragmentBinding, MyFragmentItem> {
            override fun onItemClick(view: View, binding: ItemMyFragmentBinding, data: MyFragmentItem, position: Int) {
                when (data.title) {
                    "消息中心" -> {
                        if (userInfo != null) {
                            ActivityNavigator.start(MessageActivityOEMMCLEWFN20240403::class.java)
                        } else {
                            ShanYanUtils.openLogin(activity)
                        }

                    }
                    "我的钱包" -> {
                        val bundleOf = bundleOf(
                            "form" to "minePage",
                            "comicId" to ""
                        )
                        ActivityNavigator.start(WalletActivityOEMMCLEWFN20240403::class.java, bundleOf)
                    }
                    "设置" -> {
                        ActivityNavigator.start(SetUpActivityOEMMCLEWFN20240403::class.java)
                    }
                    "检查更新" -> {
                        val version = Constant.appConfig.version
                        // Uses the same versionCode > 175 rule that set row 3's subtitle, so the
                        // dialog opens only when that row shows the reminder; requireActivity
                        // throws if the fragment is detached.
                        if (version != null && version.versionCode > 175) {
                            UpdateDialog().showDialog(requireActivity().supportFragmentManager)
                        }
                    }
                    "隐私模式" -> {
                        val bundleOf = bundleOf(
                            "form" to "0"
                        )
                        ActivityNavigator.start(PrivacyModeActivityOEMMCLEWFN20240403::class.java, bundleOf)
                    }
                    "在线客服" -> {
                        if (userInfo != null)
                            ActivityNavigator.start(ServiceActivityOEMMCLEWFN20240403::class.java)
                        else
                            ShanYanUtils.openLogin(activity)
                    }
                    "意见反馈" -> {
                        if (userInfo != null)
                            ActivityNavigator.start(FeedbackActivityOEMMCLEWFN20240403::class.java)
                        else
                            ShanYanUtils.openLogin(activity)
                    }
                    "商务合作" -> ActivityNavigator.start(TeamworkActivityOEMMCLEWFN20240403::class.java)

                    else -> {}
                }
            }
        }

        // Adds the top offsets from MyFragmentItemDecoration, which puts a larger gap above
        // position 2, the settings row.
        binding.rv.addItemDecoration(MyFragmentItemDecoration()) //添加分割线
    }

    /**
     * EventBus calls this on the main thread, so the view can be changed directly. Only code 136
     * is handled, and it applies the joint-member rule from initView again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: Event<Any>) {
        when (event.code) {
            136 -> {
                binding.ivJointMember.visibility =
                    if (Constant.appConfig.coMember == "1" && Constant.voucher?.type != 3) View.VISIBLE else View.GONE
            }
        }
    }

}
