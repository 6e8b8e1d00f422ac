/*
 * Parses profiler stack frame strings into call elements and passes each result through intern, so
 * that equal frames can share one instance. Each parse method tries its parsers in a fixed order
 * and takes the first non-null result, falling back to CantBeParsedCall or an exception. The
 * companion gets the project service, or creates an unshared reader when there is no project.
 */
package com.intellij.profiler.ultimate.model

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.BaseCachingStackElementReader
import com.intellij.profiler.model.CantBeParsedCall
import com.intellij.profiler.model.NativeCall

class JavaCachingStackElementReader : BaseCachingStackElementReader() {
  fun parseDTraceStackElement(string: String): BaseCallStackElement {
    return intern(
      UnknownMemoryJavaCall.read(string, stringsInterner)
      ?: NativeCall.read(string, stringsInterner)
      ?: CantBeParsedCall(string)
    )
  }

  fun parseJavaMethodCall(string: String, inlined: Boolean = false): JavaMethodCall {
    // Unlike the other parse methods, this one has no fallback and throws IllegalArgumentException
    // for any string that JavaMethodCall.read rejects.
    return intern(
      JavaMethodCall.read(string, stringsInterner, inlined)
      ?: throw IllegalArgumentException("Not a java method: '$string")
    ) as JavaMethodCall
  }

  fun parseJavaCall(string: String): BaseJavaCall {
    // Interpreter frames are tried first, then method calls, and OtherJavaCall last.
    return intern(
      JavaInterpreterCall.read(string)
      ?: JavaMethodCall.read(string, stringsInterner)
      ?: OtherJavaCall.read(string)
    ) as BaseJavaCall
  }

  fun parseNativeCall(string: String, type: String = ""): BaseCallStackElement {
    return intern(NativeCall.read(string, type = type) ?: CantBeParsedCall(string, type))
  }

  override fun intern(element: BaseCallStackElement): BaseCallStackElement {
    // JavaInterpreterCall instances skip the base cache and are returned as they are.
    return if (element is JavaInterpreterCall) element
    else super.intern(element)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): JavaCachingStackElementReader {
      return project.getService(JavaCachingStackElementReader::class.java)
    }

    fun getOrCreate(project: Project?): JavaCachingStackElementReader {
      // Without a project, a new reader is created on each call, so nothing is shared between
      // callers.
      return if (project != null) getInstance(project) else JavaCachingStackElementReader()
    }
  }
}
