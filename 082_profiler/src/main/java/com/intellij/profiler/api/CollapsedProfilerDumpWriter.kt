package com.intellij.profiler.api

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.CallTreeBuilder
import com.intellij.profiler.model.ThreadInfo
import java.io.File

/**
 * Writes the stacks of [builder] as collapsed stacks, one line a stack: the thread in brackets, the frames from the
 * outermost caller to the leaf, all joined by ';', then the stack's value, which the collapsed-stacks parser reads back.
 */
class CollapsedProfilerDumpWriter(
  private val builder: CallTreeBuilder<out BaseCallStackElement>,
  private val name: String,
  private val timestamp: Long,
  private val stackFrameFullNameGetter: (BaseCallStackElement) -> String,
  private val threadNameGetter: (ThreadInfo) -> String
) : ProfilerDumpWriter {
  override val dumpFileName: String
    get() = "$name-$timestamp.collapsed"

  override fun writeDump(outputFile: File, indicator: ProgressIndicator) {
    outputFile.bufferedWriter().use { out ->
      for (stack in builder.allStacks) {
        indicator.checkCanceled()
        out.append('[').append(threadNameGetter(stack.thread)).append(']')
        for (frame in stack.frames) out.append(';').append(stackFrameFullNameGetter(frame))
        out.append(' ').append(stack.value.toString()).append('\n')
      }
    }
  }
}
