/*
 * Turns raw stack-frame text into call-stack elements and passes each result through intern before
 * returning it. parseDTraceStackElement tries a hex address first, then a native call, and falls
 * back to CantBeParsedCall. parseJavaCall tries the interpreter marker, then method form, and
 * finally wraps the raw text as OtherJavaCall. Each project has one reader as a service.
 */
package com.intellij.profiler.ultimate.model

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.BaseCachingStackElementReader
import com.intellij.profiler.model.CantBeParsedCall
import com.intellij.profiler.model.NativeCall

@Service(Service.Level.PROJECT)
class JavaCachingStackElementReader : BaseCachingStackElementReader() {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): JavaCachingStackElementReader = project.service()

    /**
     * With a null project each call builds a fresh reader, so such callers share nothing.
     */
    fun getOrCreate(project: Project?): JavaCachingStackElementReader {
      return if (project != null) {
        getInstance(project)
      }
      else JavaCachingStackElementReader()
    }
  }

  /**
   * JavaInterpreterCall instances are returned as they are rather than going through the base
   * intern.
   */
  override fun intern(element: BaseCallStackElement): BaseCallStackElement {
    if (element is JavaInterpreterCall) {
      return element
    }
    return super.intern(element)
  }

  fun parseDTraceStackElement(string: String): BaseCallStackElement {
    UnknownMemoryJavaCall.read(string, stringsInterner)?.let {
      return intern(it)
    }
    val element = NativeCall.read(string, stringsInterner) ?: CantBeParsedCall(string)
    return intern(element)
  }

  fun parseJavaMethodCall(string: String, inlined: Boolean = false): JavaMethodCall {
    // Throws for text JavaMethodCall.read rejects, such as "main" with no dot.
    val element = JavaMethodCall.read(string, stringsInterner, inlined) ?: throw IllegalArgumentException("Not a java method: '$string")
    return intern(element) as JavaMethodCall
  }

  fun parseJavaCall(string: String): BaseJavaCall {
    val element: BaseJavaCall = JavaInterpreterCall.read(string) ?:
    JavaMethodCall.read(string, stringsInterner) ?:
    OtherJavaCall.read(string)
    // The cast cannot fail, and OtherJavaCall.read never returns null, so every string yields an
    // element.
    return intern(element) as BaseJavaCall
  }

  fun parseNativeCall(string: String, type: String = ""): BaseCallStackElement {
    // Unlike the other parsers, this one passes no strings interner to NativeCall.read.
    val element = NativeCall.read(string, type = type) ?: CantBeParsedCall(string, type = type)
    return intern(element)
  }
}
