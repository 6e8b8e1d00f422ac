/*
 * Shared string helpers for the Java call parsers, plus a logger visible within the module.
 */
package com.intellij.profiler.ultimate.model

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.Interner
import kotlin.text.Regex

internal val logger = Logger.getInstance(BaseJavaMethodCall::class.java)

/**
 * Without an interner the receiver itself is returned.
 */
internal fun String.tryIntern(interner: Interner<String>?): String {
  return interner?.intern(this) ?: this
}

/**
 * Cuts at the first match. With no match the whole string is kept.
 */
internal fun String.substringBefore(regex: Regex): String {
  val i = regex.find(this)?.range?.first ?: return this
  return substring(0, i)
}
