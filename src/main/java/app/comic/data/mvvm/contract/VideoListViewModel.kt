package app.comic.data.mvvm.contract

interface VideoListViewModel {
    fun requestVideoList(classify: Int, pageIndex: Int)
}
