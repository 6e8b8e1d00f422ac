// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.analysis

import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement

/** What an element's value comes from, in a method's local usage graph. */
sealed class Dependency {
  abstract val elements: Set<UElement>

  data class CommonDependency(val element: UElement) : Dependency() {
    override val elements: Set<UElement> get() = setOf(element)
  }

  data class ArgumentDependency(val element: UElement, val call: UCallExpression) : Dependency() {
    override val elements: Set<UElement> get() = setOf(element)
  }

  data class BranchingDependency(override val elements: Set<UElement>) : Dependency()
}
