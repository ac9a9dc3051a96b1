package app.comic.common.core.base.callback

import android.os.Bundle
import android.view.View
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.mvvm.model.bean.Question
import com.jalvator.comic.mvvm.view.activity.QuestionActivityOEMMCLEWFN20240403
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403

/** A tap on a FAQ question opens its answer page (the question as a Parcelable in "data"). */
class QuestionChildClickListener : BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener<Any, Any> {
    override fun onItemClick(view: View, binding: Any, item: Any, position: Int) {
        ActivityNavigator.startActivity(QuestionActivityOEMMCLEWFN20240403::class.java, Bundle().apply {
            putParcelable("data", item as Question)
        })
    }
}
