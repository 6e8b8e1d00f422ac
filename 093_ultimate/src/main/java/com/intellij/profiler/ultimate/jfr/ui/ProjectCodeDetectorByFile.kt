/*
 * Decides whether a method call belongs to the project by finding its virtual file and checking
 * whether that file is in project content. Each answer is cached per call object.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.profiler.ultimate.ui.JavaProjectCodeDetector

internal class ProjectCodeDetectorByFile(private val project: Project) : JavaProjectCodeDetector {
  private val fileIndex by lazy { ProjectRootManager.getInstance(project).fileIndex }
  private val cache = mutableMapOf<BaseJavaMethodCall, Boolean>()

  override fun isInProject(node: BaseJavaMethodCall): Boolean = cache.computeIfAbsent(node) {
    // A call whose file cannot be found is cached as false.
    val file = it.findVirtualFile(project) ?: return@computeIfAbsent false
    fileIndex.isInContent(file)
  }
}
