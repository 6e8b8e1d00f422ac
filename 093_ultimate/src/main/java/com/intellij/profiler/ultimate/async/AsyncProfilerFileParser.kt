/*
 * Plugs async-profiler dumps into the shared collapsed-dump file parser base by supplying its
 * parser, a Java call renderer and a help id.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.project.Project
import com.intellij.profiler.CollapsedDumpParser
import com.intellij.profiler.CollapsedProfilerDumpFileParserBase
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ultimate.JavaCallStackElementRenderer

class AsyncProfilerFileParser(project: Project) : CollapsedProfilerDumpFileParserBase(project) {
  override fun createCollapsedParser(project: Project): CollapsedDumpParser<BaseCallStackElement> {
    // The call is fully qualified because an unqualified call would resolve to this override
    // itself and recurse.
    return com.intellij.profiler.ultimate.async.createCollapsedParser(project)
  }

  override fun createStackElementRenderer(): BaseCallStackElementRenderer = JavaCallStackElementRenderer.INSTANCE

  override val helpId: String = "procedures.profiler"
}
