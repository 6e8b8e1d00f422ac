/*
 * Decides whether a method call belongs to the project by its package: a package counts if any of
 * its directories or files lies in project content. Both entry points share one Caffeine cache
 * keyed by package name. isInProject computes a missing answer synchronously inside a read action.
 * isInProjectFast returns at once and fills the cache later from a background coroutine.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.PackageIndex
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.profiler.ultimate.ui.JavaProjectCodeDetector
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.intellij.util.concurrency.annotations.RequiresReadLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
class ProjectCodeDetectorByPackage(private val project: Project, private val scope: CoroutineScope) : JavaProjectCodeDetector {
  private val fileIndex by lazy { ProjectRootManager.getInstance(project).fileIndex }
  private val packageCache: Cache<String, Boolean> = Caffeine.newBuilder().build()

  override fun isInProject(node: BaseJavaMethodCall): Boolean {
    val packageName = node.fullPackageName
    // Caffeine runs the loader only on a miss, and the read action provides the lock the index
    // lookup needs.
    return packageCache.get(packageName) { runReadAction { isInProject(packageName) } }
  }

  override fun isInProjectFast(node: BaseJavaMethodCall): Boolean {
    val packageName = node.fullPackageName
    return packageCache.get(packageName) {
      // The real check runs on Dispatchers.Default and is not awaited; its put later replaces
      // whatever the loader stored.
      scope.launch(Dispatchers.Default) {
        val result = readAction { isInProject(packageName) }
        packageCache.put(packageName, result)
      }
      // Unless the launched check has already stored a result, this yields false, and the cache
      // keeps that false until the check's put arrives.
      packageCache.getIfPresent(packageName) ?: false
    }
  }

  @RequiresBackgroundThread
  @RequiresReadLock
  private fun isInProject(packageName: String): Boolean {
    val index = PackageIndex.getInstance(project)
    // The || short-circuits, so files are searched only when no directory of the package is in
    // content.
    val match = index.getDirsByPackageName(packageName, false).anyMatch { fileIndex.isInContent(it) } ||
                index.getFilesByPackageName(packageName).anyMatch { fileIndex.isInContent(it) }
    if (!match) return false
    return true
  }

  companion object {
    fun getInstance(project: Project): ProjectCodeDetectorByPackage = project.service()
  }
}
