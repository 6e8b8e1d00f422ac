/*
 * Normalizes persistence unit property values and keys. substituteDefaultUrlValues unquotes a
 * value and, when a module is given, replaces each ${name:default} placeholder with its default,
 * rescanning from just after each replacement. toJpaNotation maps framework keys onto JPA keys
 * through regexes. The to*Notation extensions map JPA keys back to one framework's keys and leave
 * unknown keys unchanged.
 */
package com.intellij.jpa.model.implicit

import com.intellij.openapi.module.Module
import com.intellij.openapi.util.text.StringUtilRt
import java.util.regex.Matcher
import java.util.regex.Pattern

private val parameterWithVariablePattern = Pattern.compile("\\$\\{(.*?)(:(.*?))?}")

/**
 * Group 1 is the name, group 2 wraps the optional colon part, and group 3 is the text after the
 * colon.
 */
private const val defaultValueGroupIndex = 3

fun substituteDefaultUrlValues(value: String, module: Module? = null): String {
    // groupCount() counts the pattern's groups, which is always 3 here, so the result is group 3;
    // it is null when the placeholder has no colon part, as in ${user}.
    fun getDefaultVariableValueOrNull(it: Matcher): String? = if (it.groupCount() >= defaultValueGroupIndex) it.group(defaultValueGroupIndex) else null

    // For "x${db:mem}y" the match spans 1 to 10. "mem" is 6 characters shorter than the match, so
    // the search resumes at 4, just after the inserted text. A placeholder without a default is
    // skipped from its end.
    fun calculateNextSearchStartIndexInUpdatedString(matcher: Matcher, substitutionString: String?): Int =
        // "group 1" consist of string variable name without default values,
        // so expression "${group1:defaultValue}"
        // for group1 "l" and defaultValue "1"
        // will be "${l:1}", ${group(), range from ${ to }
        // we need replace "${" and "}"
        if (substitutionString == null || matcher.groupCount() < 1) matcher.end()
        else matcher.end() - (matcher.group().length - substitutionString.length)

    tailrec fun trySubstituteVariables(initialString: String, startIndex: Int = 0): String {
        // The module is only checked for null; without one, the unquoted string is returned
        // unchanged.
        if (module == null) return initialString
        val matcher = parameterWithVariablePattern.matcher(initialString)
        if (!matcher.find(startIndex)) return initialString
        val defaultValue = getDefaultVariableValueOrNull(matcher)
        val substitutedString =
            if (defaultValue != null) initialString.replaceRange(matcher.start(), matcher.end(), defaultValue).toString()
            else initialString
        return trySubstituteVariables(substitutedString, calculateNextSearchStartIndexInUpdatedString(matcher, defaultValue))
    }

    return StringUtilRt.unquoteString(value).let(::trySubstituteVariables)
}

fun toJpaNotation(key: String): String = key.let {
    // Entries are tried in insertion order, and the first whose regex matches the whole key wins.
    // A key that matches none is returned as is.
    val regexReplacement = FrameworkSpecificUnitOptions.allKeyValuesRegexSet.entries.firstOrNull { entry -> it.matches(entry.key) }?.value
    regexReplacement ?: it
}

/**
 * Looks up a JPA key in the reversed Hibernate table; for example, javax.persistence.jdbc.driver
 * becomes hibernate.connection.driver_class.
 */
fun String.toHibernateNotation(): String = FrameworkSpecificUnitOptions.jpaToHibernate[this] ?: this

fun String.toOpenJpaNotation(): String = FrameworkSpecificUnitOptions.jpaToOpenJpa[this] ?: this

fun String.toToplinkNotation(): String = FrameworkSpecificUnitOptions.jpaToToplink[this] ?: this

fun String.toEclipseLinkNotation(): String = FrameworkSpecificUnitOptions.jpaToEclipseLink[this] ?: this
