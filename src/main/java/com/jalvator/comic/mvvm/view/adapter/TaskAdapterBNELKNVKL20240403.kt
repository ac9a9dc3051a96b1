/*
 * Each row shows the task title, the coin reward prefixed with a plus sign, and a state label
 * chosen from complete_status. Status 0 gives task_todo, 1 gives task_receive, and any other value
 * gives task_done. The label is disabled only at status 2, and taps on the whole row go through
 * bindItemClick.
 */
package com.jalvator.comic.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ItemTaskBinding
import com.jalvator.comic.mvvm.model.bean.Task
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403

/** Welfare tasks: title, coins, and what a tap does (do it, take the coins, or done). */
class TaskAdapterBNELKNVKL20240403(context: Context) :
    BaseRecyclerViewAdapterBNELKNVKL20240403<ItemTaskBinding, Task.Item>(context, null, 2) {
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
        ItemTaskBinding.inflate(inflater, parent, attachToParent)

    override fun createBinding(itemView: View) = ItemTaskBinding.bind(itemView)

    override fun bindItem(binding: ItemTaskBinding, item: Task.Item, position: Int) {
        binding.tvTitle.text = item.title
        // For example, gold 20 shows as +20.
        binding.tvGold.text = "+${item.gold}"
        binding.tvState.setText(
            when (item.complete_status) {
                0 -> R.string.task_todo
                1 -> R.string.task_receive
                else -> R.string.task_done
            }
        )
        // Only status 2 turns the label off; statuses 0 and 1 keep it tappable-looking.
        binding.tvState.isEnabled = item.complete_status != 2
        bindItemClick(binding.root, binding, item, position)
    }
}
