package com.intellij.profiler.api

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.profiler.createSnapshotFile
import java.util.Date

/**
 * The project's snapshots that are open in the profiler.
 */
class ProfilerDumpManager(private val project: Project) {
  private val openDumps = mutableListOf<ProfilerDumpDescriptor>()

  /** The open dumps, oldest first. */
  val dumps: List<ProfilerDumpDescriptor> get() = openDumps.toList()

  /** A new snapshot file for a profiled run to write, kept among the open dumps until it is released. */
  fun createDump(name: String, parserProvider: ProfilerDumpParserProvider): ProfilerDumpDescriptor {
    val time = Date()
    val file = createSnapshotFile(name, time.time, parserProvider.id, parserProvider.requiredFileExtension ?: parserProvider.id)
      .also { if (it.temp) it.dumpFile.deleteOnExit() }.dumpFile
    return ProfilerDumpDescriptor(project, name, time, file, parserProvider).also { openDumps += it }
  }

  /** Forgets the dumps that are no longer open. */
  fun removeOldDumps() {
    openDumps.removeIf { it.isClosed() }
  }

  fun removeDump(dump: ProfilerDumpDescriptor) {
    openDumps.remove(dump)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ProfilerDumpManager = project.service()
  }
}
