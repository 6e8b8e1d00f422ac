/*
 * Parses an HPROF dump file by checking its header and then loading the dump's general information
 * while reporting progress to the indicator. Every outcome except a ControlFlowException comes
 * back as Success wrapping HprofProfilerData. Failures travel inside that object as an exception
 * instead of being thrown, so the caller receives the HprofDump and the error together.
 */
package com.intellij.profiler.ultimate.hprof

import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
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

internal class HprofFileParser : ProfilerDumpFileParser {
  override val helpId: String
    get() = HPROF_HELP_TOPIC

  override fun parse(file: File, indicator: ProgressIndicator): ProfilerDumpFileParsingResult {
    val path = file.toPath()
    val hprof = HprofDump(path)

    indicator.isIndeterminate = false
    indicator.text = profilerMessage("hprof.status.parse")

    try {
      val supportedHeaders = listOf("JAVA PROFILE 1.0.2", "JAVA PROFILE 1.0.1")
      // Both supported headers are 18 characters long, so exactly that many bytes are read and
      // compared. A file whose first bytes differ is reported as an unsupported format, with the
      // decoded header text in the message.
      val headerSize = supportedHeaders.maxOf { it.length }
      DataInputStream(FileInputStream(file)).use { dataInputStream ->
        val header = ByteArray(headerSize)
        dataInputStream.read(header)
        val headerString = String(header, StandardCharsets.UTF_8)
        if (!supportedHeaders.any { it == headerString }) {
          return Success(HprofProfilerData(
            hprof,
            IllegalArgumentException(profilerMessage("hprof.load.error.unsupportedFormat", headerString))
          ))
        }
      }

      val visitors = arrayOf<HProfVisitor>(ProgressBarWatcherVisitor(path, indicator))
      hprof.loadGeneralInfo(indicator, *visitors)
    }
    catch (e: Exception) {
      // Control-flow exceptions, such as cancellation through the progress indicator, dispose the
      // dump before propagating, because no result object will own it.
      if (e is ControlFlowException) {
        Disposer.dispose(hprof)
        throw e
      }
      // Any other exception is logged and handed back together with the dump instead of being
      // thrown.
      Logger.getInstance(HprofFileParser::class.java).error(e)
      return Success(HprofProfilerData(hprof, e))
    }
    return Success(HprofProfilerData(hprof))
  }
}
