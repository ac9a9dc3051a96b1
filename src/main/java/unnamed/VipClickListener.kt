/*
 * Chooses the tapped plan in VipAdapterBNELKNVKL20240403; which area was tapped makes no
 * difference.
 */
package unnamed

import android.view.View
import com.jalvator.comic.databinding.ItemVipBinding
import com.jalvator.comic.mvvm.model.bean.PayItem
import com.jalvator.comic.mvvm.view.adapter.VipAdapterBNELKNVKL20240403

/** A tap on a plan (area 0 background, 1 plan, 2 its gift) chooses it. */
class VipClickListener(
    private val area: Int,
    private val position: Int,
    private val adapter: VipAdapterBNELKNVKL20240403,
    private val binding: ItemVipBinding,
    private val item: PayItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        // reset runs before the tapped position is marked in selectedFlags and recorded as
        // selectedPosition.
        adapter.reset()
        // selectedFlags needs at least position + 1 entries, or the index fails.
        adapter.selectedFlags[position] = true
        adapter.selectedPosition = position
    }
}
