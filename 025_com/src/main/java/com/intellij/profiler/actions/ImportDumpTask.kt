/*
 * Imports a profiler snapshot file in the background. run parses it either with the provider's
 * parser or, when the file is a zip or gzip archive and the provider has a compressed-dump policy,
 * as that policy directs. On success the file is recorded in the project's snapshot history, under
 * the dump's name or else the file's name, and the result goes to a runnable invoked later if the
 * project is still alive. A failed parse or a thrown error shows a sticky error instead, and
 * onFinished runs onComplete when one is given.
 */
package com.intellij.profiler.actions

import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.api.CompressedDumpsAware
import com.intellij.profiler.api.Failure
import com.intellij.profiler.api.ProfileHistoryConfiguration
import com.intellij.profiler.api.ProfilerDumpDescriptor
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.ProfilerDumpFileParsingResult
import com.intellij.profiler.api.ProfilerDumpParserProvider
import com.intellij.profiler.api.Success
import com.intellij.profiler.compressed.CompressedDumpParsePolicy
import com.intellij.profiler.explain
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.SnapshotImportEventData
import com.intellij.ui.AppUIUtil
import java.io.File
import java.io.FileInputStream
import java.util.zip.GZIPInputStream
import java.util.zip.ZipFile

class ImportDumpTask(
  internal val file: File,
  internal val project: Project,
  internal val dump: ProfilerDumpDescriptor?,
  internal val start: Long,
  internal val eventData: SnapshotImportEventData?,
  internal val provider: ProfilerDumpParserProvider,
  internal val onComplete: Runnable?,
  superProject: Project,
  superTitle: String,
  superCanBeCancelled: Boolean,
  superOption: PerformInBackgroundOption
) : Task.Backgroundable(superProject, superTitle, superCanBeCancelled, superOption) {
  /**
   * Created once, when the task is constructed; parseAsPolicySays uses it for every file it reads
   * directly.
   */
  internal val parser: ProfilerDumpFileParser = provider.createParser(project)

  override fun run(indicator: ProgressIndicator) {
    val result = parseAsPolicySays(indicator)
    if (result is Success) {
      ProfileHistoryConfiguration.getInstance(project).register(file, dump?.name ?: file.name)
      // The result is handed on through the UI thread, and only while the project is alive.
      AppUIUtil.invokeLaterIfProjectAlive(project, ImportDumpRunnable(this, result))
    }
    else if (result is Failure) {
      // The reason text comes from an extension declared in ImportProfilerResultAction's scope.
      ProfilerManager.showStickyError(with(ImportProfilerResultAction) { result.getReasonString() }, project)
    }
  }

  /**
   * A zipped or gzipped snapshot of a kind that is [CompressedDumpsAware] is read as its policy says: unpacked and
   * read from the stream, or refused with a request to unpack it by hand.
   */
  private fun parseAsPolicySays(indicator: ProgressIndicator): ProfilerDumpFileParsingResult {
    // A provider without a policy, or a file with no archive type, is parsed as it is.
    val policy = (provider as? CompressedDumpsAware)?.parsePolicy ?: return parser.parse(file, indicator)
    val archive = ImportProfilerResultAction.archiveTypeOrNull(file) ?: return parser.parse(file, indicator)
    return when (policy) {
      is CompressedDumpParsePolicy.Allow -> when (archive) {
        // Both streams are closed by use once the parse returns.
        ImportProfilerResultAction.Companion.ArchiveType.GZ -> FileInputStream(file).use { fis -> GZIPInputStream(fis).use { policy.parserFactory(project).parse(it, indicator) } }
        // Entries under __MACOSX/ are ignored, and exactly one other entry must remain; with none
        // or several, singleOrNull gives null and the task returns a Failure.
        ImportProfilerResultAction.Companion.ArchiveType.ZIP -> ZipFile(file).use { zip ->
          val entry = zip.entries().toList().singleOrNull { !it.name.startsWith("__MACOSX/") }
                      ?: return Failure(profilerMessage("zip.too.many.files"))
          // The entry's stream is read while the zip is still open inside use.
          policy.parserFactory(project).parse(zip.getInputStream(entry), indicator)
        }
      }
      // The file is not read at all, and the message names it.
      CompressedDumpParsePolicy.RequireManualExtraction -> Failure(profilerMessage("profiler.action.import.extract.manually", file.name))
    }
  }

  override fun onFinished() {
    onComplete?.run()
  }

  override fun onThrowable(error: Throwable) {
    // The error is logged before it is shown to the user.
    ImportProfilerResultAction.LOG.error(error)
    ProfilerManager.showStickyError(error.explain(profilerMessage("profiler.action.import.error")), project)
  }
}
