/*
 * Resolves a native frame into a call stack element through the builder's caching reader, using
 * the symbol and frame type fixed at construction; the string passed to apply is ignored, so every
 * call on one instance gives the reader the same inputs.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.profiler.api.BaseCallStackElement

import java.util.function.Function

import org.openjdk.jmc.common.IMCFrame

internal class ParseNativeCall(
  private val symbol: String,
  private val frame: IMCFrame,
  private val builder: JfrSamplingEventTypeBuilder
) : Function<String, BaseCallStackElement> {
  override fun apply(it: String): BaseCallStackElement {
    return builder.cachingReader.parseNativeCall(symbol, frame.type.toString())
  }
}
