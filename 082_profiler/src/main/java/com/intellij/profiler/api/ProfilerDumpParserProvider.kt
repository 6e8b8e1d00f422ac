package com.intellij.profiler.api

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls

/**
 * A kind of snapshot file the profiler can open, and the parser that reads it.
 */
interface ProfilerDumpParserProvider {
  /** Stable id of the kind. */
  val id: String

  @get:Nls
  val name: String

  /** The file extension this kind requires, or null where any file may be of this kind. */
  val requiredFileExtension: String?

  fun createParser(project: Project): ProfilerDumpFileParser
}

private val EP_NAME = ExtensionPointName<ProfilerDumpParserProvider>("com.intellij.profiler.dumpParserProvider")

/** The registered snapshot kinds. */
val profilerDumpParserProviders: List<ProfilerDumpParserProvider>
  get() = EP_NAME.extensionList
