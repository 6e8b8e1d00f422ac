package com.intellij.profiler.dtrace

import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.LineByLineParser
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.ThreadInfo
import kotlin.system.measureTimeMillis

/**
 * Parses aggregated `dtrace` output into the call tree of [dataBuilder].
 */
class DTraceAggregatedDumpParser<FrameItem: BaseCallStackElement>(
  val dataBuilder: DummyCallTreeBuilder<FrameItem>,
  private val threadNameMapper: (String) -> ThreadInfo,
  private val frameItemMapper: (String) -> FrameItem
) : LineByLineParser() {

  // Stack items are stored in stack-trace order, from topmost to root.
  private val currentStack = ArrayList<FrameItem>()
  private var currentThread = ""
  private var prevLineWasFrame = false
  private var dataBuilderAddTimeMs = 0L

  /**
   * True when frames were read but no count line followed them.
   */
  val hasIncompleteStack: Boolean
    get() = currentStack.isNotEmpty()

  override fun consumeLine(line: String) {
    if (line.isEmpty()) return

    // A number right after a frame line is the sample count of the collected stack
    if (prevLineWasFrame) {
      // Only a line right after a frame can be a count. A non-numeric line falls through to the
      // frame and thread checks.
      val frequency = line.trim().toLongOrNull()
      if (frequency != null) {
        // If frequency, then commit previous stack and reset state
        dataBuilderAddTimeMs += measureTimeMillis {
          // currentStack holds frames topmost first, so the reversed view hands the builder the
          // stack root first.
          dataBuilder.addStack(threadNameMapper(currentThread), currentStack.asReversed(), frequency)
        }
        currentThread = ""
        currentStack.clear()
        prevLineWasFrame = false
        return
      }
    }
    // Frame lines are tested before thread lines because FRAME_TAB is longer and begins with
    // THREAD_TAB's spaces, so every frame line also matches THREAD_TAB.
    if (line.startsWith(FRAME_TAB)) {
      currentStack += frameItemMapper(stripDTraceStackFrameLine(line.trim(), dropArgs = true))
      prevLineWasFrame = true
    }
    else if (line.startsWith(THREAD_TAB)) {
      currentThread = line.trim()
      // A new thread line drops any frames that were never committed.
      currentStack.clear()
      prevLineWasFrame = false
    }
  }

  private companion object {
    @Deprecated("use dedicated threadNameMapper parameter")
    const val THREAD_TAB = "         "

    @Deprecated("use dedicated frameItemMapper parameter")
    const val FRAME_TAB = "              "
  }
}
