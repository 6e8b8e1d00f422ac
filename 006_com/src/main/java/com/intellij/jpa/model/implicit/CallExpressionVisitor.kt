/*
 * Walks UAST trees and records each put call made on a java.util.Properties receiver into
 * foundProperties. Both arguments must evaluate to constant strings. The key is converted by
 * toJpaNotation and the value by substituteDefaultUrlValues. A call is dropped silently if any
 * step yields null.
 */
package com.intellij.jpa.model.implicit

import com.intellij.patterns.PsiJavaPatterns.psiClass
import com.intellij.patterns.uast.callExpression
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.evaluateString
import org.jetbrains.uast.visitor.AbstractUastVisitor
import java.util.Properties

internal class CallExpressionVisitor(val foundProperties: Properties) : AbstractUastVisitor() {

  /**
   * Returning true stops the walk from visiting the children of that recorded call.
   */
  override fun visitCallExpression(node: UCallExpression): Boolean {
    if (putMethodCallPattern.accepts(node)) {
      val keyArg = node.getArgumentForParameter(0) ?: return false
      val keyConstStr = evaluateString(keyArg) ?: return false
      val key = toJpaNotation(keyConstStr) ?: return false
      val valueArg = node.getArgumentForParameter(1) ?: return false
      val valueConstantString = evaluateString(valueArg) ?: return false
      val value = substituteDefaultUrlValues(valueConstantString) ?: return false
      
      foundProperties[key] = value
      return true
    }
    return false
  }

  companion object {
    private const val JAVA_UTIL_PROPERTIES = "java.util.Properties"
    private const val PUT_METHOD = "put"
    /**
     * With strict set to false, the receiver type may be Properties itself or any subclass.
     */
    private val putMethodCallPattern = callExpression()
      .withMethodName(PUT_METHOD)
      .withReceiver(psiClass()
                      .inheritorOf(false, JAVA_UTIL_PROPERTIES))
  }

}
