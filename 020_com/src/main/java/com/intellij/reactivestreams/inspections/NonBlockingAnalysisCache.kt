/*
 * Holds per-method memo tables of Scope results keyed by UAST element, one for upward and one for
 * downward traversals. getCache attaches one instance to the method's PSI through
 * CachedValuesManager, so callers share it until any PSI modification discards it.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UMethod
import java.util.concurrent.ConcurrentHashMap

/**
 * Cache of scopes found during non-blocking analysis
 * */
internal class NonBlockingAnalysisCache {

    /**
     * Concurrent maps let the shared instance be used from several threads. A later put for the
     * same element overwrites the earlier scope.
     */
    private val upTraversalCache: MutableMap<UElement, Scope> = ConcurrentHashMap()
    private val downTraversalCache: MutableMap<UElement, Scope> = ConcurrentHashMap()

    fun putUpCache(element: UElement, scope: Scope) {
        upTraversalCache[element] = scope
    }

    fun putDownCache(element: UElement, scope: Scope) {
        downTraversalCache[element] = scope
    }

    fun getUpCache(element: UElement): Scope? = upTraversalCache[element]

    fun getDownCache(element: UElement): Scope? = downTraversalCache[element]

    companion object {
        /**
         * Returns null for a method with no source PSI. Otherwise every call before the next PSI
         * modification returns the same instance.
         */
        fun getCache(method: UMethod): NonBlockingAnalysisCache? {
            val sourcePsi = method.sourcePsi ?: return null
            return CachedValuesManager.getCachedValue(sourcePsi) {
                CachedValueProvider.Result.createSingleDependency(
                        NonBlockingAnalysisCache(),
                        PsiModificationTracker.MODIFICATION_COUNT)
            }
        }
    }
}
