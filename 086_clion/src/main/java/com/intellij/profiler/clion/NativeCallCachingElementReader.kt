/*
 * Project-level service that turns stack-frame strings into call-stack elements, passing each
 * result through its base reader's intern. getInstance fetches the project's instance.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.clion.perf.NavigatableNativeCall
import com.intellij.profiler.model.BaseCachingStackElementReader
import com.intellij.profiler.model.CantBeParsedCall
import kotlin.jvm.JvmStatic

@Service(Service.Level.PROJECT)
class NativeCallCachingElementReader : BaseCachingStackElementReader(), NativeCallStackElementReader {
  override fun parseStackElement(string: String): BaseCallStackElement {
    // Strings that NavigatableNativeCall.read cannot parse become CantBeParsedCall elements, so
    // parsing never yields null.
    return intern(NavigatableNativeCall.read(string, stringsInterner) ?: CantBeParsedCall(string))
  }


  companion object {
    @JvmStatic
    fun getInstance(project: Project): NativeCallCachingElementReader = project.service()
  }
}
