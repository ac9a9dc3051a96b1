package com.jalvator.comic.mvvm.model.bean

/** The welfare tasks: daily (normal) and novice ones. */
class Task {
    var normal: List<Item>? = null
    var novice: List<Item>? = null

    /** complete_status: 0 to do, 1 done with the reward waiting, 2 rewarded. */
    class Item {
        var task_id: String? = null
        var title: String? = null
        var gold: String? = null
        var complete_status: Int = 0
        var action: Action? = null
    }

    /** The account a follow task opens. */
    class Action {
        var dyUid: String? = null
    }
}
