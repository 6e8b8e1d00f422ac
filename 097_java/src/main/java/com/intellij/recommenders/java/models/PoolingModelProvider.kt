package com.intellij.recommenders.java.models

import com.intellij.recommenders.java.util.ModelRevisionId
import com.intellij.recommenders.java.util.ResolvedTypeName
import java.io.Closeable
import java.nio.file.FileSystem
import java.nio.file.FileSystems
import java.util.IdentityHashMap

/**
 * Gives the model of a type from the model archive of its module: the index picks the archive of
 * the closest revision, the repository gives its file, and loadModel reads the model from the
 * archive. A released model goes back to a pool and is handed out again for the same type.
 */
abstract class PoolingModelProvider<K : ResolvedTypeName, M : Any>(
  private val repository: ModelsRepository,
  private val index: ModelsIndex,
  private val modelType: String
) : Closeable {
  private val idle = HashMap<K, M>()
  private val inUse = IdentityHashMap<M, K>()
  private val archives = HashMap<String, FileSystem>()

  protected abstract fun loadModel(key: K, fileSystem: FileSystem): M

  @Synchronized
  fun acquireModel(key: K): M? {
    val model = idle.remove(key) ?: load(key) ?: return null
    inUse[model] = key
    return model
  }

  private fun load(key: K): M? {
    val artifact = index.findOne(ModelRevisionId(key.group, key.module, modelType, key.version)) ?: return null
    val path = repository.getAndRefresh(artifact) ?: return null
    val fileSystem = archives.getOrPut(path.toString()) { FileSystems.newFileSystem(path, null as ClassLoader?) }
    return loadModel(key, fileSystem)
  }

  /** A model that this provider did not hand out, or null, is ignored. */
  @Synchronized
  fun releaseModel(model: M?) {
    val key = model?.let { inUse.remove(it) } ?: return
    idle[key] = model
  }

  @Synchronized
  override fun close() {
    archives.values.forEach(FileSystem::close)
    archives.clear()
    idle.clear()
    inUse.clear()
  }
}
