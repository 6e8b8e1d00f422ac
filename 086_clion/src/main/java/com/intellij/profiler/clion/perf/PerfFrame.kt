/*
 * Holds one perf stack frame: function, binary and instruction pointer, all as strings.
 */
package com.intellij.profiler.clion.perf

data class PerfFrame(
  val function : String,
  val binary : String,
  val instructionPointer : String)
