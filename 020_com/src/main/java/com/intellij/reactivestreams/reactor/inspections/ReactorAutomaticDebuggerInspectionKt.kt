/*
 * Builds the inspection message: the base text, plus a space and an additional sentence when
 * isHooksAndAgent is true. The JVM class name is fixed by the annotation.
 */
@file:JvmName("ReactorAutomaticDebuggerInspectionKt")

package com.intellij.reactivestreams.reactor.inspections

import com.intellij.reactivestreams.reactor.ReactorCoreBundle

internal fun getProblemDescription(isHooksAndAgent: Boolean): String = ReactorCoreBundle.message(
  "inspections.debug.initialization.description"
) + if (isHooksAndAgent) {
  " " + ReactorCoreBundle.message(
    "inspections.debug.initialization.description.additional"
  )
}
else {
  ""
}
