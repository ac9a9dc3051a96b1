/*
 * A repository for the "我的" home with no requests of its own.
 */
package app.comic.mvvm.feature.repository

import app.comic.mvvm.feature.contract.MyHomeModel
import app.core.mvvm.model.Repository

class MyHomeRepository : MyHomeModel, Repository
