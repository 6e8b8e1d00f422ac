/*
 * Checks Micronaut duration config values. A value resolves to its own element when it is an
 * ISO-8601 duration that Duration.parse accepts, or when it is a whole number with a unit suffix.
 * Any other value is left unresolved and reported with the bundle's duration message.
 */
package com.intellij.micronaut.config.hints

import com.intellij.micronaut.MicronautBundle
import com.intellij.microservices.config.hints.HintReferenceBase
import com.intellij.microservices.config.hints.HintReferenceProviderBase
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.util.ProcessingContext
import java.time.Duration
import java.time.format.DateTimeParseException
import java.util.regex.Pattern

class MnDurationHintReferenceProvider : HintReferenceProviderBase() {

    override fun createReference(element: PsiElement?, textRange: TextRange?, context: ProcessingContext?): PsiReference {
        return object : HintReferenceBase(element!!, textRange!!) {
            override fun doResolve(): PsiElement? {
                val value = value
                // Only text with an optional sign and a leading P is handed to Duration.parse. For
                // example, "PT15M" resolves, while "Pxyz" passes the regex but throws, so it stays
                // unresolved.
                return if (ISO8601.matcher(value).matches()) {
                    try {
                        Duration.parse(value)
                        element
                    }
                    catch (e: DateTimeParseException) {
                        null
                    }
                }
                else if (UNIT_PATTERN.matcher(value).matches()) {
                    element
                }
                else {
                    null
                }
            }

            override fun getUnresolvedMessagePattern(): String {
                return MicronautBundle.message("micronaut.config.unresolved.duration.value")
            }
        }
    }

    companion object {
        private val ISO8601 = Pattern.compile("^[+\\-]?P.*$")
        private val UNIT_PATTERN = Pattern.compile("^([+\\-]?\\d+)(ns|us|ms|s|m|h|d)$")
    }
}
