/*
 * Parses collapsed stack lines of the form "frames;separated;by;semicolons count" and passes each
 * stack with its sample count to dataBuilder. Whether the first frame is a thread name is decided
 * once, from the first well-formed line, and applies to every later line. Each distinct frame
 * string is mapped only once and then reused from the cache.
 */
package com.intellij.profiler

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.NoThreadInfoInProfilerData
import com.intellij.profiler.model.ThreadInfo
import com.intellij.util.ThreeState
import java.util.concurrent.ConcurrentHashMap

class CollapsedDumpParser<FrameItem : BaseCallStackElement>(
  val dataBuilder: DummyCallTreeBuilder<FrameItem>,
  private val threadNameMapper: (String) -> ThreadInfo,
  private val frameItemMapper: (String) -> FrameItem,
  private val firstFrameIsThreadNameValidator: (String) -> Boolean = { false }
) : LineByLineParser() {
  private val cachedFrames = ConcurrentHashMap<String, FrameItem>()
  private var firstFrameIsThread = ThreeState.UNSURE

  override fun consumeLine(line: String) {
    // A line with no space gives empty frames and counts as bad; for example, "a;b 5" gives frames
    // "a;b" and count 5.
    val framesString = line.substringBeforeLast(' ', "")
    val count = line.substringAfterLast(' ').toLongOrNull()
    if (count == null || framesString.isEmpty()) {
      badLines++
      return
    }
    val parts = framesString.split(';')
    // Only the first accepted line is checked, so the choice stays fixed afterwards.
    if (firstFrameIsThread == ThreeState.UNSURE) {
      firstFrameIsThread = ThreeState.fromBoolean(firstFrameIsThreadNameValidator(parts.first()))
    }
    // With a thread prefix, a line like "main 3" has no real frames and is rejected.
    if (firstFrameIsThread.toBoolean() && parts.size == 1) {
      badLines++
      return
    }
    val (thread, frames) = when {
      firstFrameIsThread.toBoolean() -> threadNameMapper(parts.first()) to parts.drop(1)
      else -> NoThreadInfoInProfilerData to parts
    }
    dataBuilder.addStack(thread, frames.map { frame ->
      cachedFrames.computeIfAbsent(frame, frameItemMapper)
    }, count)
  }
}
