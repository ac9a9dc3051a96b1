package app.main.module.mvvm.view.joint

import androidx.fragment.app.Fragment
import com.reader.comic.ui.view.utils.ToastUtil
import java.io.File

/** The partner app's download into the file: told true when it starts, false when it has ended. */
class DownloadProgress(private val fragment: Fragment, private val file: File) : (Boolean) -> Unit {
    override fun invoke(started: Boolean) {
        val context = fragment.context ?: return
        ToastUtil.show(context, if (started) "开始下载" else if (file.length() > 0) "已下载到 ${file.path}" else "下载失败")
    }
}
