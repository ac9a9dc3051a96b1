package common.app.core.module.feature.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.jalvator.comic.databinding.ItemVipBinding
import com.jalvator.comic.mvvm.view.adapter.SVipAdapterBNELKNVKL20240403

/** After the plan's tip has faded in, it fades out again three seconds later. */
class ItemAnimatorListener(private val binding: ItemVipBinding, private val adapter: SVipAdapterBNELKNVKL20240403) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        binding.tipView.postDelayed({ binding.tipView.animate().alpha(0f).setListener(null).start() }, 3000)
    }
}
