/*
 * Builds the list of annotation attributes where an expression matching the given injection
 * pattern is accepted: the value attribute of Value, three attributes of Requires and four of
 * Scheduled.
 */
package com.intellij.micronaut.provider.beans

import com.intellij.patterns.ElementPattern
import com.intellij.patterns.StandardPatterns
import com.intellij.patterns.uast.UExpressionPattern

import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression

object MnBeansPropertyPatterns {

    fun getPatterns(
        injection: UExpressionPattern<UExpression, *>
    ): Array<ElementPattern<out UElement>> {
        // A literal in any attribute not named here, on Requires or Scheduled, is not matched.
        val requiresPattern = StandardPatterns.string().oneOf("value", "defaultValue", "pattern")
        val scheduledPattern = StandardPatterns.string().oneOf("cron", "fixedDelay", "initialDelay", "fixedRate")
        return arrayOf(
            injection.annotationParam("io.micronaut.context.annotation.Value", "value"),
            injection.annotationParams("io.micronaut.context.annotation.Requires", requiresPattern),
            injection.annotationParams("io.micronaut.scheduling.annotation.Scheduled", scheduledPattern)
        )
    }
}
