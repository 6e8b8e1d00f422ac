// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.analysis

/** A fact that a language's analysis can tell about an expression. */
sealed class UExpressionFact<T : Any> {
  object UNullabilityFact : UExpressionFact<UNullability>()
}
