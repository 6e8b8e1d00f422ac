/*
 * Wraps CompiledMethodResolver so that each element's resolution feeds CallsMappingStatistics
 * before being returned unchanged.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.TransformerResult

class StatisticsCountingTransformer(private val transformTreeElementsFunction: CompiledMethodResolver, private val statistics: CallsMappingStatistics)
  : (BaseCallStackElement) -> TransformerResult<BaseCallStackElement> {
  override fun invoke(it: BaseCallStackElement): TransformerResult<BaseCallStackElement> {
    val result = transformTreeElementsFunction(it)
    // Statistics see the resolved nodes, whether one or many.
    statistics.update(result.list)
    return result
  }
}
