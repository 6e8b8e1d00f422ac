package com.intellij.recommenders.java.models

import com.intellij.openapi.components.ServiceManager
import com.intellij.recommenders.java.util.ArtifactRevisionId
import java.nio.file.Path

/**
 * Where model artifacts are kept: get gives the local copy, refresh fetches it anew first.
 */
interface ModelsRepository {
  fun get(coordinate: ArtifactRevisionId): Path?

  fun getAndRefresh(coordinate: ArtifactRevisionId): Path?

  fun refresh(coordinate: ArtifactRevisionId): Path?

  companion object {
    @JvmStatic
    fun getInstance(): ModelsRepository = ServiceManager.getService(ModelsRepository::class.java)
  }
}
