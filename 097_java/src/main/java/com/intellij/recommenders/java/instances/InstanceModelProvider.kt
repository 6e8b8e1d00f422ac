/*
 * Serves per-type instance usage models for Java completion through a shared pool. A PsiType is
 * resolved to a ResolvedTypeName, which is the pool key. Each model acquired must later go back
 * through releaseModel, and close shuts the pool down.
 */
package com.intellij.recommenders.java.instances

import com.intellij.psi.PsiType
import com.intellij.recommenders.java.models.ModelsIndex
import com.intellij.recommenders.java.models.ModelsRepository
import com.intellij.recommenders.java.models.PoolingModelProvider
import com.intellij.recommenders.java.util.ResolvedTypeName
import com.intellij.recommenders.java.util.toResolvedType
import com.intellij.util.io.inputStreamIfExists
import com.jetbrains.recommenders.java.statics.model.IStaticsModel
import com.jetbrains.recommenders.java.statics.model.StaticsModel
import java.io.Closeable
import java.nio.file.FileSystem

class InstanceModelProvider(modelsRepository: ModelsRepository, modelsIndex: ModelsIndex) : Closeable {
  private val delegate: PoolingModelProvider<ResolvedTypeName, IStaticsModel> =
          PoolingStaticsModelProvider(modelsRepository, modelsIndex)

  /**
   * Yields null without touching the pool when the type does not resolve.
   */
  fun acquireModel(key: PsiType): IStaticsModel? = key.toResolvedType()?.let {
    delegate.acquireModel(it.copy(version = it.version))
  }

  fun releaseModel(model: IStaticsModel?) = delegate.releaseModel(model)

  override fun close() = delegate.close()

  class PoolingStaticsModelProvider(
    repository: ModelsRepository,
    index: ModelsIndex
  ) : PoolingModelProvider<ResolvedTypeName, IStaticsModel>(repository, index, "java-instances-v1") {

    // A type in package p with class name C is read from p/C.jbif inside the models file system; a
    // missing file gives StaticsModel.NULL rather than null.
    override fun loadModel(key: ResolvedTypeName, fileSystem: FileSystem): IStaticsModel =
            fileSystem.getPath("${key.type.`package`}/${key.type.className}.jbif")
                    .inputStreamIfExists()
                    ?.use { StaticsModel.load(it, key.type) }
            ?: StaticsModel.NULL

  }
}
