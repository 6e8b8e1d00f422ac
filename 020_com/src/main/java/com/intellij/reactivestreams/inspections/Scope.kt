package com.intellij.reactivestreams.inspections

import com.intellij.reactivestreams.implementations.info.SchedulingType
import org.jetbrains.uast.UCallExpression

/**
 * Represents certain scopes.
 */
internal sealed class Scope {

  /**
   * Refers to the fact that nothing is known about the underlying implementation.
   */
  object Unknown : Scope()


  /**
   * Declared to block or to do a blocking call.
   */
  object DeclaredPossiblyBlocking : Scope()

  /**
   * Non blocking scope caused by the given call with the given scheduling type.
   */
  data class NonBlocking(val cause: UCallExpression, val type: SchedulingType) : Scope()

}
