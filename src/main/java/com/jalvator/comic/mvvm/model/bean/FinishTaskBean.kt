/*
 * Holds only a task's id, which is null by default.
 */
package com.jalvator.comic.mvvm.model.bean

class FinishTaskBean {
    var taskId: String? = null
}
