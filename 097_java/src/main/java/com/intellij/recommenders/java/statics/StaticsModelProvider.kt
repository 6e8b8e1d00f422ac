/*
 * Loads per-type statics models from the "statics" model archives through a pooling provider. A
 * PSI type is first converted to a resolved type name, which becomes the pool key. Callers acquire
 * a model and hand it back through releaseModel, and close shuts the pool down.
 */
package com.intellij.recommenders.java.statics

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
import java.nio.file.Path

class StaticsModelProvider(modelsRepository: ModelsRepository, modelsIndex: ModelsIndex): Closeable {

    private val delegate: PoolingModelProvider<ResolvedTypeName, IStaticsModel>

    init {
        delegate = PoolingStaticsModelProvider(modelsRepository, modelsIndex)
    }

    /**
     * Types that cannot be resolved to a type name yield null without touching the pool.
     */
    fun acquireModel(key: PsiType): IStaticsModel? = key
        .toResolvedType()
        ?.let { it.copy(version = it.version) }
        ?.let(delegate::acquireModel)

    fun releaseModel(model: IStaticsModel?) = delegate.releaseModel(model)

    override fun close() = delegate.close()

    class PoolingStaticsModelProvider(repository: ModelsRepository, index: ModelsIndex) : PoolingModelProvider<ResolvedTypeName, IStaticsModel>(repository, index, "statics") {

        override fun loadModel(key: ResolvedTypeName, fileSystem: FileSystem): IStaticsModel {
            // The model lives in the archive at package/ClassName.jbif, built from the resolved
            // type's package and class name.
            val path: Path = fileSystem.getPath("${key.type.`package`}/${key.type.className}.jbif")
            // A missing model file gives StaticsModel.NULL, not null.
            return path.inputStreamIfExists()?.use { stream -> StaticsModel.load(stream, key.type) } ?: StaticsModel.NULL
        }

    }

}
