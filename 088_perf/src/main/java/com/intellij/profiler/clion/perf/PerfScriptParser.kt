/*
 * Turns perf script output, fed one line at a time, into samples passed to a callback. A line of
 * one or two tokens is a header that gives the thread name and id. Lines of the form "address
 * function (binary)" that follow it add stack frames. Each new header emits the sample before it,
 * so finish must be called after the last line.
 */
package com.intellij.profiler.clion.perf

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.LineByLineParser

/**
 * Parses the perf script output into samples.
 */
class PerfScriptParser(private val onSampleParsed: (sample: PerfSample) -> Unit) : LineByLineParser() {
  private val HEX = "((?:0x|0X)?[a-fA-F0-9]+)"
  /**
   * For "4005d6 main (/tmp/a.out)" this yields pointer 4005d6, function main and binary
   * /tmp/a.out.
   */
  private val FRAME_REGEX = "$HEX (.*) \\((.*)\\)".toRegex()

  private var currentThreadName: String? = null
  private var currentThreadId: String? = null
  private var currentFrames: MutableList<PerfFrame> = mutableListOf()

  companion object {
    private val LOG = Logger.getInstance(PerfScriptParser::class.java)
  }

  private fun isIncomplete() = currentFrames.isNotEmpty() || currentThreadId != null

  override fun consumeLine(line: String) {
    val trimmedLine = line.trim()

    if (trimmedLine.matches(FRAME_REGEX)) {
      val groups = FRAME_REGEX.matchEntire(trimmedLine)?.groups
      val instructionPointer = groups?.get(1)?.value ?: ""
      val function = groups?.get(2)?.value ?: ""
      val binary = groups?.get(3)?.value ?: ""
      currentFrames.add(PerfFrame(function, binary, instructionPointer))
    }
    else {
      val lineParts = StringUtil.split(trimmedLine, " ", true, true)
      // With a single token, that token is the thread id and the name becomes empty.
      if (lineParts.size == 1 || lineParts.size == 2) {
        val threadName = this.currentThreadName
        val threadId = this.currentThreadId
        // A header that collected no frames is discarded here without emitting.
        if (currentFrames.isNotEmpty() && threadName != null && threadId != null) {
          onSampleParsed(PerfSample(currentFrames.toList(), threadName, threadId))
        }

        currentFrames = mutableListOf()
        currentThreadName = if (lineParts.size == 2) lineParts[0] else ""
        currentThreadId = lineParts.last()
      }
      else if (!trimmedLine.isBlank()) {
        // unrecognized line: drop the sample collected so far
        currentThreadName = null
        currentThreadId = null
        currentFrames.clear()
        LOG.warn("Unrecognized line from perf script: $trimmedLine")
      }
    }
  }

  fun finish() {
    val threadName = this.currentThreadName
    val threadId = this.currentThreadId
    // Unlike consumeLine, this emits a pending header even when it has no frames.
    if (isIncomplete() && threadName != null && threadId != null) {
      onSampleParsed(PerfSample(currentFrames.toList(), threadName, threadId))
    }
    currentFrames.clear()
    currentThreadId = null
  }

}
