/*
 * Formats a stack frame as one name for collapsed stack output.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.ultimate.model.JavaMethodCall

internal object CollapsedFrameName : Function1<BaseCallStackElement, String>{
  override fun invoke(it: BaseCallStackElement): String {
    return if (it is JavaMethodCall) {
      with(StringBuilder()) {
        // For package java.util, class HashMap and method get, this gives java/util/HashMap.get;
        // an empty package drops the leading slash.
        append(it.fullPackageName.replace('.', '/'))
        if (isNotEmpty()) {
          append('/')
        }
        append(it.className)
        if (isNotEmpty()) {
          append('.')
        }
        append(it.methodName)
        toString()
      }
    }
    else {
      it.fullName()
    }
  }
}
