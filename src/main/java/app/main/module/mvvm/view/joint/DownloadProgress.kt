package app.main.module.mvvm.view.joint

import androidx.fragment.app.Fragment
import com.reader.comic.ui.view.utils.ToastUtil
import java.io.File

/** The end of the partner app's download into the file. */
class DownloadProgress(private val fragment: Fragment, private val file: File) : (Boolean) -> Unit {
    override fun invoke(done: Boolean) {
        val context = fragment.context ?: return
        ToastUtil.show(context, if (done) "已下载到 ${file.path}" else "下载失败")
    }
}
