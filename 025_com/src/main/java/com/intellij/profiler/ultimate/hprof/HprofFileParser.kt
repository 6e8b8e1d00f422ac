/*
 * Parses an hprof heap dump into HprofProfilerData. It first reads the file's opening bytes and
 * compares them with the supported headers, then has HprofDump load its general info while a
 * ProgressBarWatcherVisitor reports progress to the indicator. An unsupported header and ordinary
 * exceptions are not thrown: they return Success wrapping data that carries the exception, which
 * HprofProfilerData then reports as empty. Control-flow exceptions dispose the dump and propagate.
 */
package com.intellij.profiler.ultimate.hprof

import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.ProfilerDumpFileParsingResult
import com.intellij.profiler.api.Success
import com.intellij.profiler.ultimate.hprof.impl.HprofDump
import com.intellij.profiler.ultimate.hprof.ui.ProgressBarWatcherVisitor
import com.intellij.profiler.ultimate.profilerMessage
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.charset.StandardCharsets

@Suppress("UnstableApiUsage")
private class HprofFileParser : ProfilerDumpFileParser {
  override val helpId: String = "profiler.hprof"

  override fun parse(file: File, indicator: ProgressIndicator): ProfilerDumpFileParsingResult {
    val path = file.toPath()
    val hprof = HprofDump(path)
    indicator.isIndeterminate = false
    indicator.text = profilerMessage("hprof.status.parse")
    try {
      val headers = arrayOf(
        "JAVA PROFILE 1.0.2",
        "JAVA PROFILE 1.0.1",
      )
      // Length of the longest supported header
      val headerLength = headers.first().length.let { probableMax -> headers.drop(1).fold(probableMax) { acc, s -> if (acc < s.length) s.length else acc } }
      DataInputStream(FileInputStream(file)).use { dis ->
        // Fail fast if the file format is not supported
        ByteArray(headerLength).also { dis.read(it) }.let { String(it, StandardCharsets.UTF_8) }.let { header ->
          if (headers.none { it == header }) {
            // Returning here closes the stream through use; the undisposed dump passes to the data
            // object along with the error.
            return Success(
              HprofProfilerData(
                hprof,
                IllegalArgumentException(profilerMessage("hprof.load.error.unsupportedFormat", header))
              )
            )
          }
        }
      }

      hprof.loadGeneralInfo(indicator, ProgressBarWatcherVisitor(path, indicator))
    } catch (e: Exception) {
      // Control-flow exceptions such as cancellation must reach the caller; no data object will
      // own the dump, so it is disposed here first.
      if (e is ControlFlowException) {
        Disposer.dispose(hprof)
        throw e
      }

      // Logged under the provider's logger, then wrapped like the unsupported-header case.
      logger<HProfDumpParserProvider>().error(e)
      return Success(HprofProfilerData(hprof,
                                       e))
    }
    return Success(HprofProfilerData(hprof))
  }
}
