package com.intellij.profiler.ultimate.async.configurations

import com.intellij.openapi.project.Project
import com.intellij.profiler.ultimate.JvmProfilerStarter

/**
 * The starter of the Windows async-profiler type: like [AsyncProfilerStarter], offered in every project.
 */
class WinAsyncProfilerStarter : JvmProfilerStarter {
  override fun isApplicable(project: Project) = true
}
