/*
 * A single message count that starts at 0.
 */
package com.jalvator.comic.mvvm.model.bean.message

class MyInfo {
    var messageCount: Int = 0
}
