package com.reader.comic.ui.view.widget.dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import com.jalvator.comic.mvvm.model.bean.AD
import com.jalvator.comic.mvvm.model.bean.PopContentBean

/** Loads an ad's image ahead of its use, into the given view or only into the cache. */
class AdImageLoader(private val activity: Activity, private val icon: String?) {
    fun load(target: ImageView?) {
        val builder = ImageRequest.Builder(activity).data(icon)
        target?.let { builder.target(it) }
        Coil.imageLoader(activity).enqueue(builder.build())
    }
}

private fun imageDialog(activity: Activity, image: String?, title: String?): AlertDialog.Builder {
    val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    title?.let { content.addView(TextView(activity).apply { text = it; textSize = 16f; setPadding(40, 30, 40, 10) }) }
    val imageView = ImageView(activity).apply { adjustViewBounds = true; minimumHeight = 300 }
    content.addView(imageView)
    AdImageLoader(activity, image).load(imageView)
    return AlertDialog.Builder(activity).setView(content)
}

/** The ad shown when back is pressed on the main screen: leave the app, or stay. */
class AdPresenter(activity: Activity, ad: AD) {
    val dialog: AlertDialog = imageDialog(activity, ad.icon, null)
        .setPositiveButton("退出") { _, _ -> activity.finish() }
        .setNegativeButton("再看看", null)
        .show()
}

/** The home pop-up. */
class PopDialogPresenter(activity: Activity, content: PopContentBean) {
    val dialog: AlertDialog = imageDialog(activity, content.thumb, content.title)
        .setPositiveButton("关闭", null)
        .show()
}
