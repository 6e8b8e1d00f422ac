/*
 * Limits path variable regex injection to the value attribute of javax.ws.rs.Path annotations.
 */
package com.intellij.ws.rest.providers

import com.intellij.microservices.utils.pathVariables.PathVariableRegexInjector
import com.intellij.patterns.uast.UExpressionPattern
import com.intellij.patterns.uast.uExpression

class RSPathVariableRegexInjector : PathVariableRegexInjector() {
  /**
   * The pattern is built on first access to Holder and then reused.
   */
  private object Holder {
    val PATTERN: UExpressionPattern<*, *> = uExpression().annotationParam("javax.ws.rs.Path", "value")
  }

  override fun getPattern(): UExpressionPattern<*, *> = Holder.PATTERN
}
