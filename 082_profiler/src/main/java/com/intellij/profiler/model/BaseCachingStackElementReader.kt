package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.util.containers.Interner

/**
 * Base of the readers that turn frame text into stack elements: equal strings and equal elements are kept once,
 * so a large dump holds each frame a single time.
 */
open class BaseCachingStackElementReader {
  val stringsInterner: Interner<String> = Interner.createStringInterner()

  private val elementsInterner: Interner<BaseCallStackElement> = Interner.createInterner()

  open fun intern(element: BaseCallStackElement): BaseCallStackElement = elementsInterner.intern(element)
}
