/*
 * Turns perf script output, fed one line at a time, into PerfSample callbacks. A header line sets
 * the current thread, and the frame lines after it are buffered. The buffered sample is emitted
 * when the next header arrives, or when finish is called, so finish must follow the last line.
 */
package com.intellij.profiler.clion.perf

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.LineByLineParser

/**
 * Retrieves samples from perf script, groups them by thread and returns them in [onSampleParsed] callback
 */
class PerfScriptParser(private val onSampleParsed: (PerfSample) -> Unit) : LineByLineParser() {
  companion object {
    private val LOG = logger<PerfScriptParser>()
  }

  private val HEX = """((?:0x|0X)?[a-fA-F0-9]+)"""
  /**
   * Matches frame lines such as "4005d0 main (/usr/bin/app)". The greedy symbol group makes the
   * last " (...)" at the end of the line the binary.
   */
  private val FRAME_REGEX = """$HEX (.*) \((.*)\)""".toRegex()

  private var currentThreadName: String? = null
  private var currentThreadId: String? = null
  private var currentFrames = mutableListOf<PerfFrame>()

  /**
   * True only when frames and both thread fields are present; finish emits a sample only in that
   * case.
   */
  private val isIncomplete: Boolean
    get() = currentFrames.isNotEmpty() && currentThreadName != null && currentThreadId != null

  override fun consumeLine(line: String) {
    val trimmedLine = line.trim()
    if (trimmedLine.matches(FRAME_REGEX)) {
      val result = FRAME_REGEX.matchEntire(trimmedLine)
      val groups = result?.groups
      val instructionPointer = groups?.get(1)?.value ?: ""
      val function = groups?.get(2)?.value ?: ""
      val binary = groups?.get(3)?.value ?: ""
      currentFrames.add(PerfFrame(function, binary, instructionPointer))
    }
    else {
      val lineParts = StringUtil.split(trimmedLine, " ", true, true)
      when {
        // A new sample header is "comm tid", where comm may hold spaces ("VM Thread 12"), or just
        // "tid" when comm is missing, which gives an empty thread name.
        lineParts.size == 1 || lineParts.size == 2 || lineParts.size > 2 && lineParts.last().all { it.isDigit() } -> {
          // A header with no buffered frames emits nothing, so empty samples are dropped. The
          // frame list is copied so the emitted sample does not share the parser's list.
          if (currentFrames.isNotEmpty() && currentThreadName != null && currentThreadId != null) {
            onSampleParsed(PerfSample(ArrayList(currentFrames), currentThreadName!!, currentThreadId!!))
          }
          currentFrames = mutableListOf()
          currentThreadName = lineParts.dropLast(1).joinToString(" ")
          currentThreadId = lineParts.last()
        }
        // Any other non-blank line drops the sample in progress and its frames. Blank lines are
        // ignored and keep that sample.
        trimmedLine.isNotBlank() -> {
          currentThreadName = null
          currentThreadId = null
          currentFrames.clear()
          LOG.warn("Unrecognized line from perf script: $trimmedLine")
        }
      }
    }
  }

  /**
   * Emits the last sample, which no later header would flush. Clearing the id means further frames
   * without a new header are never emitted.
   */
  fun finish() {
    if (isIncomplete) {
      onSampleParsed(PerfSample(ArrayList(currentFrames), currentThreadName!!, currentThreadId!!))
    }
    currentFrames.clear()
    currentThreadId = null
  }
}
