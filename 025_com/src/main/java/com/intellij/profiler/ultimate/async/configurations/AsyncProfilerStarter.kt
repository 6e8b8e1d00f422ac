/*
 * Stateless singleton starter that reports itself applicable to every project without inspecting
 * it.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.openapi.project.Project
import com.intellij.profiler.ultimate.JvmProfilerStarter

object AsyncProfilerStarter : JvmProfilerStarter {
  override fun isApplicable(project: Project) = true
}
