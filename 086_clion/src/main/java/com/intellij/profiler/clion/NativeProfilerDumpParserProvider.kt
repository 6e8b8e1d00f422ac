/*
 * Describes the native profiler dump format to the profiler: a fixed id, a localized display name,
 * collapsed as the required file extension, and a fresh NativeCollapsedProfilerDumpFileParser for
 * each createParser call.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.ProfilerDumpParserProvider

class NativeProfilerDumpParserProvider : ProfilerDumpParserProvider {

  override val id: String = "Native Profiler Dump"

  override val name: String = profilerMessage("native.profiler.dump.name")

  override val requiredFileExtension: String = "collapsed"

  override fun createParser(project: Project): ProfilerDumpFileParser = NativeCollapsedProfilerDumpFileParser(project)
}
