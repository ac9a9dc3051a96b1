package app.comic.core.ui.view.listener

import android.graphics.drawable.Drawable
import coil.target.Target
import com.jalvator.comic.databinding.ItemComicImageBinding

/** Puts a loaded page picture into its row. */
class ImageLoadListener(private val binding: ItemComicImageBinding) : Target {
    override fun onSuccess(result: Drawable) {
        binding.iv.setImageDrawable(result)
    }
}
