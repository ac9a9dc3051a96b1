package com.jalvator.comic.mvvm.view.widget.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.common.session.UserSession
import com.jalvator.comic.databinding.DialogUpdateBinding

/**
 * Offers the newer version that the server's settings name: its notes, and its download in the browser.
 */
class UpdateDialog : DialogFragment() {
    /** Shows only when the server's version is newer than this app's. */
    fun showDialog(manager: FragmentManager) {
        val version = UserSession.config.version ?: return
        if (version.versionCode > VERSION_CODE) show(manager, "UpdateDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogUpdateBinding.inflate(inflater, container, false)
        val version = UserSession.config.version
        binding.tvVersion.text = "V${version?.versionName}"
        binding.tvContent.text = version?.content
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvUpdate.setOnClickListener {
            version?.url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            dismiss()
        }
        return binding.root
    }

    companion object {
        /** This app's version code (V2.7.5). */
        const val VERSION_CODE = 175
    }
}
