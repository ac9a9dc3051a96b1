/*
 * Implements the reading repository by delegating every interface call to the instance that
 * Api.create returns for that interface.
 */
package com.app.comic.read.model

import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import com.app.comic.read.contract.ComicReadRepository

class ComicReadDataSource : ComicReadRepository by Api.create(ComicReadRepository::class.java), Repository
