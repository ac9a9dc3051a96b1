/*
 * Asks for the ads of one slot, named by its id.
 */
package app.comic.mvvm.core.contract

interface AdvertisementContract {
    fun loadAds(id: String)
}
