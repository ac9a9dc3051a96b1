package app.ext.ui.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.lib.core.helper.CacheUtils
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest

/**
 * The image loading and inflating that the screens do: a view's image loader, a request loaded
 * into an image view (with a placeholder and an error image), and a row inflated into its parent.
 * The String arguments are the names of the values before them.
 */
object ViewBindingUtils {
    @JvmStatic
    fun getImageLoader(view: View, name: String): ImageLoader = Coil.imageLoader(view.context)

    @JvmStatic
    fun getLoader(view: View, name: String) = getImageLoader(view, name)

    @JvmStatic
    fun obtainImageLoader(view: View, name: String) = getImageLoader(view, name)

    @JvmStatic
    fun imageLoader(view: View, name: String) = getImageLoader(view, name)

    @JvmStatic
    fun imageLoaderOf(view: View, name: String) = getImageLoader(view, name)

    @JvmStatic
    fun load(builder: ImageRequest.Builder, view: ImageView, loader: ImageLoader) {
        loader.enqueue(builder.target(view).build())
    }

    @JvmStatic
    fun loadInto(builder: ImageRequest.Builder, view: ImageView, loader: ImageLoader) = load(builder, view, loader)

    @JvmStatic
    fun enqueue(builder: ImageRequest.Builder, view: ImageView, loader: ImageLoader) = load(builder, view, loader)

    @JvmStatic
    fun loadInto(builder: ImageRequest.Builder, view: ImageView, placeholder: Int, error: Int, loader: ImageLoader) =
        load(builder.placeholder(placeholder).error(error), view, loader)

    @JvmStatic
    fun loadImage(builder: ImageRequest.Builder, view: ImageView, placeholder: Int, error: Int, loader: ImageLoader) =
        loadInto(builder, view, placeholder, error, loader)

    @JvmStatic
    fun loadWithPlaceholder(builder: ImageRequest.Builder, view: ImageView, placeholder: Int, error: Int, loader: ImageLoader) =
        loadInto(builder, view, placeholder, error, loader)

    @JvmStatic
    fun inflate(inflater: LayoutInflater, inflaterName: String, parent: ViewGroup, parentName: String,
                layout: Int, root: ViewGroup?, attach: Boolean): View = inflater.inflate(layout, root, attach)

    /** A prefs write: file, then key and value (the other arguments are names). */
    @JvmStatic
    fun putString(context: Context, contextName: String, file: String, keyName: String, json: String?,
                  valueName: String, file2: String, mode: Int, key: String, value: String?) =
        CacheUtils.saveCache(context, contextName, file, keyName, json, valueName, file2, mode, key, value)
}
