/*
 * One sampled stack: its thread, its frames and a numeric value.
 */
package com.intellij.profiler

import com.intellij.profiler.model.ThreadInfo

data class Stack<FrameType>(
  val thread: ThreadInfo,
  val frames: List<FrameType>,
  val value: Long
)
