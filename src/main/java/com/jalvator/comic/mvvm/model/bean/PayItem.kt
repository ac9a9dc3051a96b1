/*
 * Holds a plan's prices as text rather than numbers. The nested story extension groups a second
 * name, price, old price and description, and every field except id may be null.
 */
package com.jalvator.comic.mvvm.model.bean

/** A plan that can be bought. */
class PayItem {
    var id: String = ""
    var title: String? = null
    var price: String? = null
    var originalPrice: String? = null
    var discountedPrice: String? = null
    var center_info: String? = null
    var sub_title_b: String? = null
    var sub_title_c: String? = null
    var story_ext: StoryExt? = null

    class StoryExt {
        var name: String? = null
        var price: String? = null
        var old_price: String? = null
        var des: String? = null
    }
}
