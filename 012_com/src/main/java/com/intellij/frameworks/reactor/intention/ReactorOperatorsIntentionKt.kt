/*
 * Caps the parent levels climbed from an identifier to its enclosing call.
 */
@file:JvmName("ReactorOperatorsIntentionKt")

package com.intellij.frameworks.reactor.intention

const val MAX_CALL_SEARCH_LIMIT = 3
