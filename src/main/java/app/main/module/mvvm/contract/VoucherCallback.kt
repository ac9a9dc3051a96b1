package app.main.module.mvvm.contract

import app.main.mvvm.module.contract.JointMemberView

/** The joint membership page's view of its code. */
interface VoucherCallback : JointMemberView
