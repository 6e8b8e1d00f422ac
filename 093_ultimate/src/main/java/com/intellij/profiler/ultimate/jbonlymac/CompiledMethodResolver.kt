/*
 * Maps call stack elements onto JIT-compiled methods. Only UnknownMemoryJavaCall elements are
 * looked up, by their hex address, in the compiled-method ranges storage. Every other element
 * passes through as a single node.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.TransformerResult
import com.intellij.profiler.parseHexLong
import com.intellij.profiler.ultimate.model.UnknownMemoryJavaCall

class CompiledMethodResolver(private val compiledMethods: MemoryRangesStorage<CompiledMethod>)
  : (BaseCallStackElement) -> TransformerResult<BaseCallStackElement> {
  override fun invoke(callStackElement: BaseCallStackElement): TransformerResult<BaseCallStackElement> {
    // A match from findBestReplace expands into its `all` nodes. With no match, the original
    // element is kept.
    return if (callStackElement !is UnknownMemoryJavaCall) TransformerResult.SingleNode(callStackElement)
    else findBestReplace(compiledMethods, parseHexLong(callStackElement.address))?.let {
      TransformerResult.ListOfNodes(it.all)
    }
                                                                                           ?: TransformerResult.SingleNode(callStackElement)
  }
}
