/*
 * Holds, for one method, maps from UAST elements to already computed Scope results, one map for
 * upward traversal and one for downward, so repeated analysis can reuse them. getCache keeps one
 * instance per method source element and drops it after any PSI change. Both maps are concurrent,
 * so threads can share an instance.
 */
package com.intellij.frameworks.reactor.inspections

import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UMethod
import java.util.concurrent.ConcurrentHashMap

internal class NonBlockingAnalysisCache {
  private val upTraversalCache = ConcurrentHashMap<UElement, Scope>()
  private val downTraversalCache = ConcurrentHashMap<UElement, Scope>()

  fun putUpCache(element: UElement, scope: Scope) {
    upTraversalCache[element] = scope
  }

  fun putDownCache(element: UElement, scope: Scope) {
    downTraversalCache[element] = scope
  }

  fun getUpCache(element: UElement): Scope? = upTraversalCache[element]

  fun getDownCache(element: UElement): Scope? = downTraversalCache[element]

  companion object {
    fun getCache(method: UMethod): NonBlockingAnalysisCache? {
      // A method with no source PSI gets no cache, and the caller receives null.
      val methodPsi = method.sourcePsi ?: return null
      return CachedValuesManager.getCachedValue(methodPsi, object : CachedValueProvider<NonBlockingAnalysisCache> {
        override fun compute(): CachedValueProvider.Result<NonBlockingAnalysisCache> {
          return CachedValueProvider.Result.createSingleDependency(NonBlockingAnalysisCache(),
                                                                   PsiModificationTracker.MODIFICATION_COUNT)
        }
      })

    }
  }
}
