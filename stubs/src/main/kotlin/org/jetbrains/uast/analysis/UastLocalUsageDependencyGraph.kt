// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.analysis

import org.jetbrains.uast.UElement

/** The local usage graph of a method: for each element, what it depends on and what depends on it. */
class UastLocalUsageDependencyGraph(val dependents: Map<UElement, Set<Dependent>>, val dependencies: Map<UElement, Set<Dependency>>) {
  companion object {
    /** The graph of the element's method; the stand-in host builds none from code. */
    @JvmStatic
    fun getGraphByUElement(element: UElement): UastLocalUsageDependencyGraph? = null
  }
}
