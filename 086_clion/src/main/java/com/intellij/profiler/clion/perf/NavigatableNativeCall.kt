/*
 * A call-stack element for a native function that can navigate to source. It delegates naming to
 * an inner NativeCall and finds navigation targets with NavigatableSymbolSearcher using the
 * function text.
 */
package com.intellij.profiler.clion.perf

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.clion.NavigatableSymbolSearcher
import com.intellij.profiler.model.NativeCall
import com.intellij.psi.NavigatablePsiElement
import com.intellij.util.containers.Interner

/**
 * Equality and hashing use only library and methodWithClassOrFunction, because nativeCall is
 * declared in the body.
 */
data class NavigatableNativeCall(private val library : String, private val methodWithClassOrFunction : String) : BaseCallStackElement() {
  override val isNavigatable = true
  private val nativeCall = NativeCall(library, methodWithClassOrFunction)

  /**
   * Copies the fields out of the given NativeCall, and the primary constructor then builds a new
   * NativeCall from them.
   */
  constructor(nativeCall: NativeCall): this(
    nativeCall.library,
    nativeCall.methodWithClassOrFunction()
  )

  override fun fullName() = nativeCall.fullName()
  fun methodWithClassOrFunction() = nativeCall.methodWithClassOrFunction()
  override fun calcNavigatables(project: Project): Array<NavigatablePsiElement> =
    NavigatableSymbolSearcher.findNavigatableSymbols(methodWithClassOrFunction, project)

  companion object {
    // Returns null whenever NativeCall.read cannot parse the string. The optional interner is
    // passed through unchanged.
    fun read(string: String, interner: Interner<String>? = null) : NavigatableNativeCall? {
      val nativeCall = NativeCall.read(string, interner) ?: return null
      return NavigatableNativeCall(nativeCall)
    }
  }

}
