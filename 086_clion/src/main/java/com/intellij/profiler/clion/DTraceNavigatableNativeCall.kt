/*
 * Wraps a parsed NativeCall so that a DTrace stack element can be navigated to source. Names come
 * from the wrapped call, and navigation searches for symbols by its method-with-class or function
 * name.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.NativeCall
import com.intellij.psi.NavigatablePsiElement
import com.intellij.util.containers.Interner

data class DTraceNavigatableNativeCall(private val nativeCall: NativeCall) : BaseCallStackElement() {
  override fun fullName(): String = nativeCall.fullName()

  fun methodWithClassOrFunction(): String = nativeCall.methodWithClassOrFunction()

  /**
   * Always reported as navigatable, so a failed search shows only as an empty result plus a logged
   * warning.
   */
  override val isNavigatable: Boolean = true

  override fun calcNavigatables(project: Project): Array<NavigatablePsiElement> {
    return NavigatableSymbolSearcher.findNavigatableSymbols(nativeCall.methodWithClassOrFunction(), project).also {
      if (it.isEmpty()) LOG.warn("Failed to navigate: " + nativeCall.methodWithClassOrFunction())
    }
  }

  companion object {
    private val LOG = Logger.getInstance(DTraceNavigatableNativeCall::class.java)

    /**
     * Returns null whenever NativeCall.read cannot parse the string, and passes the optional
     * interner through to it.
     */
    fun read(string: String, interner: Interner<String>? = null): DTraceNavigatableNativeCall? {
      return NativeCall.read(string, interner)?.let { DTraceNavigatableNativeCall(it) }
    }
  }
}
