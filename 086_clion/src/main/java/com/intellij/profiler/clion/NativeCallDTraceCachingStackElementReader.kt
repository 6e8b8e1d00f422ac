/*
 * Project-level service that turns one DTrace-style stack frame string into a call-stack element
 * by parsing it with DTraceNavigatableNativeCall and the inherited stringsInterner, then passing
 * the result through the inherited intern.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.BaseCachingStackElementReader
import com.intellij.profiler.model.CantBeParsedCall

@Service(Service.Level.PROJECT)
class NativeCallDTraceCachingStackElementReader : BaseCachingStackElementReader(),
                                                  NativeCallStackElementReader {

  companion object {
    @JvmStatic fun getInstance(project: Project): NativeCallDTraceCachingStackElementReader = project.service()
  }

  /**
   * Never returns null: when read yields null, a CantBeParsedCall holding the raw string is used,
   * so the frame still gets an element.
   */
  override fun parseStackElement(string: String): BaseCallStackElement {
    return intern(DTraceNavigatableNativeCall.read(string,
                                                   stringsInterner) ?: CantBeParsedCall(string))
  }
}
