/*
 * Contract for turning one stack-frame string from a profiler dump into a call-stack element.
 */
package com.intellij.profiler.clion

import com.intellij.profiler.api.BaseCallStackElement

interface NativeCallStackElementReader {

  fun parseStackElement(string: String): BaseCallStackElement
}
