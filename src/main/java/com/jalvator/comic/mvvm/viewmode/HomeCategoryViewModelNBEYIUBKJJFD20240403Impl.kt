/*
 * Fetches the comic category list and filtered per-category pages through a HomeCategoryModel for
 * a HomeCategoryView. createRepository creates the two result LiveData and, when a lifecycle owner
 * exists, forwards their values to onCategoriesLoaded and onComicPageLoaded. It must run before
 * either request, because their success callbacks write to those fields. Both requests follow the
 * same flow: check connectivity, run the model's observable on an IO thread with results delivered
 * on the main thread, and send failures straight to view.onError. When offline, onError receives a
 * messageless Throwable at once, and an EventBus event with code 99 is posted.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.common.ui.mvvm.contract.ComicPageLoader
import app.comic.mvvm.module.contract.HomeCategoryModel
import app.comic.mvvm.module.contract.HomeCategoryView
import app.comic.mvvm.module.model.CategoryRepository
import app.tools.base.event.Event
import app.core.mvvm.model.Repository as BaseRepository
import app.tools.base.core.JsonUtils as Callback
import app.tools.net.callback.CallbackObserver
import com.jalvator.comic.mvvm.model.bean.Category
import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class HomeCategoryViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<HomeCategoryView, HomeCategoryModel>(), ComicPageLoader {

    // 存储漫画分类列表数据
    lateinit var categoryListResult: BaseLiveData<Bean<List<Category>>>

    // 存储漫画分类详细数据
    lateinit var categoryDetailsResult: BaseLiveData<Bean<Page>>

    /**
     * 创建一个 CategoryRepository 实例，用于获取分类数据，并设置结果的回调。
     *
     * @return 返回一个 CategoryRepository 实例
     */
    override fun createRepository(): BaseRepository {
        // 创建并设置漫画分类列表数据的 LiveData 监听器
        categoryListResult = BaseLiveData()
        // Skipped when lifecycleOwner is null; in that case results are stored but never
        // forwarded.
        lifecycleOwner?.let { owner ->
            categoryListResult.observe(owner) {
                view?.onCategoriesLoaded(it)  // 当数据更新时调用视图的 onCategoriesLoaded 方法
            }
        }

        // 创建并设置漫画分类详细数据的 LiveData 监听器
        categoryDetailsResult = BaseLiveData()
        lifecycleOwner?.let { owner ->
            categoryDetailsResult.observe(owner) {
                view?.onComicPageLoaded(it)
            }
        }
        return CategoryRepository()
    }

    /**
     * 获取所有漫画分类的列表。
     */
    override fun getCategory() {
        // Throws if the view model has no context; the context is used only to reach
        // ConnectivityManager.
        val ctx = context!!
        val observable = model!!.getCategory()  // 调用模型获取分类数据
        val callback = object : Callback<Bean<List<Category>>>() {
            override fun onSuccess(response: Bean<List<Category>>) {
                // This runs on the main thread because of observeOn, which a direct LiveData value
                // assignment needs.
                categoryListResult.value = response  // 请求成功时，更新 LiveData
            }

            override fun onError(throwable: Throwable) {
                view?.onError(throwable)  // 请求失败时，调用错误处理方法
            }
        }
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程回调结果
                .subscribeOn(Schedulers.io())  // 在 IO 线程执行请求
                .subscribe(CallbackObserver(callback))
        } else {
            // 网络不可用：直接回调错误，并发送代码为 99 的事件
            callback.onError(Throwable())
            EventBus.getDefault().post(Event(99, null))
        }
    }

    /**
     * 根据分类筛选条件获取漫画的详细数据。
     */
    override fun getCategoryDetails(categoryId: Int, rankType: Int, state: Int, order: Int, page: Int, pageSize: Int) {
        val ctx = context!!
        // All six filters, including page and pageSize, go to the model unchanged; nothing here
        // checks their ranges.
        val observable = model!!.getCategoryDetails(categoryId, rankType, state, order, page, pageSize)  // 调用模型获取分类详细数据
        val callback = object : Callback<Bean<Page>>() {
            override fun onSuccess(response: Bean<Page>) {
                // Each success replaces the previous page value rather than appending to it.
                categoryDetailsResult.value = response  // 请求成功时，更新 LiveData
            }

            override fun onError(throwable: Throwable) {
                view?.onError(throwable)  // 请求失败时，调用错误处理方法
            }
        }
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network gives null, which fails the == true test, so the offline branch
        // runs.
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程回调结果
                .subscribeOn(Schedulers.io())  // 在 IO 线程执行请求
                .subscribe(CallbackObserver(callback))
        } else {
            // 网络不可用：直接回调错误，并发送代码为 99 的事件
            callback.onError(Throwable())
            // By the time this event is posted, the error has already reached the view
            // synchronously on the caller's thread.
            EventBus.getDefault().post(Event(99, null))
        }
    }
}
