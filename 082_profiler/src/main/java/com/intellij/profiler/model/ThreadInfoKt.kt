/*
 * True only when the collection holds exactly NoThreadInfoInProfilerData.
 */
@file:JvmName("ThreadInfoKt")

package com.intellij.profiler.model

fun Collection<ThreadInfo>.noThreadInfoInThreadList(): Boolean =
  size == 1 && first() == NoThreadInfoInProfilerData
