/*
 * Builds a one-element pattern array that matches expressions used as the prefix attribute of the
 * management Endpoint annotation, extending the caller's injection pattern.
 */
package com.intellij.micronaut.provider.management

import com.intellij.patterns.ElementPattern
import com.intellij.patterns.uast.UExpressionPattern
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression

object MnManagementPropertyPatterns {
  fun getPatterns(injection: UExpressionPattern<UExpression, *>): Array<ElementPattern<out UElement>> = arrayOf(
    injection.annotationParam("io.micronaut.management.endpoint.annotation.Endpoint", "prefix")
  )
}
