/*
 * Function object that returns receiver.createStorage() each time it is invoked, usable where a
 * factory is expected.
 */
package com.intellij.profiler.ultimate.jfr.events

internal class CreateStackTraceStorage(private val receiver: JfrSamplingSingleEventTypeBuilder) : () -> JfrSamplingSingleEventTypeBuilder.StackTraceData {
  override fun invoke(): JfrSamplingSingleEventTypeBuilder.StackTraceData = receiver.createStorage()
}
