/*
 * An app-setting repository with no requests, typed only as a Repository.
 */
package app.comic.mvvm.feature.repository

import app.comic.mvvm.feature.contract.AppSettingModel
import app.core.mvvm.model.Repository

class AppSettingRepository : AppSettingModel, Repository
