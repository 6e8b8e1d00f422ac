/*
 * A closed set of scopes: unknown, declared as possibly blocking, or non-blocking with the
 * qualified reference that causes it and its scheduling type.
 */
package com.intellij.frameworks.reactor.inspections

import org.jetbrains.uast.UQualifiedReferenceExpression

internal sealed class Scope {
  object Unknown : Scope()
  object DeclaredPossiblyBlocking : Scope()
  data class NonBlocking(val cause: UQualifiedReferenceExpression, val type: SchedulingType) : Scope()
}
