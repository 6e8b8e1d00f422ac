/*
 * Injects regex support into path templates of Micronaut mapping annotations, but only in projects
 * that pass the HTTP server library check. A pattern picks out the annotation parameter
 * expressions to inject into. This class also rejects digit-only range values and skips ${...}
 * placeholders.
 */
package com.intellij.micronaut.provider.http

import com.intellij.micronaut.jam.http.MnHttpConstants
import com.intellij.microservices.utils.pathVariables.PathVariableRegexInjector
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.uast.UExpressionPattern
import com.intellij.patterns.uast.UastPatterns
import com.intellij.util.ProcessingContext
import com.intellij.util.text.PlaceholderTextRanges
import org.jetbrains.uast.UAnnotationUtils
import org.jetbrains.uast.UExpression

class MnPathVariableRegexInjector: PathVariableRegexInjector() {

    /**
     * Kotlin initializes this object on first access, so the pattern and the regex are built only
     * when getPattern or validateRangeValue first runs.
     */
    private object Holder {

        val PATTERN: UExpressionPattern<out UExpression, *>

        init {
            PATTERN = UastPatterns.uExpression().with(object : PatternCondition<UExpression>("annotationParam") {
                override fun accepts(uElement: UExpression, context: ProcessingContext?): Boolean {
                    val paramInfo = UAnnotationUtils.getContainingUAnnotationEntry(uElement)
                    if (paramInfo == null) return false

                    val uAnnotation = paramInfo.first
                    // A parameter with no name is the implicit value parameter, as in
                    // @Get("/{id}").
                    val paramName = paramInfo.second ?: "value"
                    val annotationQualifiedName = uAnnotation.qualifiedName
                    return when {
                        // Method mapping annotations accept value or uri. Controller, UriMapping
                        // and HttpMethodMapping accept value only. Every other annotation is
                        // rejected.
                        annotationQualifiedName in MnHttpConstants.HTTP_MAPPING_METHODS -> {
                            paramName == "value" || paramName == "uri"
                        }
                        annotationQualifiedName == "io.micronaut.http.annotation.Controller" ||
                        annotationQualifiedName == "io.micronaut.http.annotation.UriMapping" ||
                        annotationQualifiedName == "io.micronaut.http.annotation.HttpMethodMapping" -> {
                            paramName == "value"
                        }
                        else -> {
                            false
                        }
                    }
                }
            })
        }

        val DIGITS_CONSTRAINT_REGEX = Regex("\\s*[0-9]+\\s*")
    }

    override fun getPattern(): UExpressionPattern<out UExpression, *> = Holder.PATTERN

    override fun validateRangeValue(rangeValue: StringBuilder): Boolean {
        // A range such as " 5 " fully matches the digits regex, so this returns false. A range
        // such as "a-z" does not match and returns true.
        return !Holder.DIGITS_CONSTRAINT_REGEX.matches(rangeValue.toString())
    }

    override fun isSupportedProject(project: Project): Boolean = MnHttpUtils.hasHttpServerLibrary(project)

    // ${...} property placeholders are skipped
    override fun getIgnoredRanges(text: String): Collection<TextRange> {
        return PlaceholderTextRanges.getPlaceholderRanges(text, "\${", "}")
    }

}
