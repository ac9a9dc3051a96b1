/*
 * Serves JointMemberModel by delegating every call to the instance Api.create returns for it.
 */
package app.main.mvvm.module.repository

import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import app.main.mvvm.module.contract.JointMemberModel

class JointMemberRepository : JointMemberModel by Api.create(JointMemberModel::class.java), Repository
