/*
 * Serves VideoListRepository by delegating to the instance Api.create returns, made once per
 * repository.
 */
package app.comic.data.mvvm.model

import app.comic.data.mvvm.contract.VideoListRepository
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository

class VideoListRepositoryImpl : VideoListRepository by Api.create(VideoListRepository::class.java), Repository
