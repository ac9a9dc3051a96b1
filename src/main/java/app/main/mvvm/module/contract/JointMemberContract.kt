/*
 * Asks for a joint member's redemption code by user, type and surrId.
 */
package app.main.mvvm.module.contract

interface JointMemberContract {
    fun queryJointMember(userId: String, type: String?, surrId: String?)
}
