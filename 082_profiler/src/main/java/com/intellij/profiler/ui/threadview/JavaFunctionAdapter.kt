package com.intellij.profiler.ui.threadview

import java.util.function.Function

// Adapts a Kotlin function to java.util.function.Function
internal class JavaFunctionAdapter(private val function: (Any?) -> Any?) : Function<Any?, Any?> {
  override fun apply(p0: Any?): Any? = function(p0)
}
