package com.intellij.recommenders.java.models

import com.intellij.openapi.components.ServiceManager
import com.intellij.recommenders.java.util.ArtifactRevisionId
import com.intellij.recommenders.java.util.ModelRevisionId

/**
 * The list of model artifacts that the repository holds.
 */
interface ModelsIndex {
  /** The artifact for the request's module whose revision is closest to the requested one. */
  fun findOne(request: ModelRevisionId): ArtifactRevisionId?

  fun findAll(request: ModelRevisionId): Set<ArtifactRevisionId>

  fun findAll(): List<ArtifactRevisionId>

  companion object {
    @JvmStatic
    fun getInstance(): ModelsIndex = ServiceManager.getService(ModelsIndex::class.java)
  }
}

/**
 * An index that can be read anew from the repository.
 */
interface ModelsIndexService {
  fun refresh()
}
