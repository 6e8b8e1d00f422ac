/*
 * A starter for async profiler configurations that reports itself applicable to every project.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.openapi.project.Project
import com.intellij.profiler.ultimate.JvmProfilerStarter

internal object AsyncProfilerStarter : JvmProfilerStarter {
  override fun isApplicable(project: Project): Boolean = true
}
