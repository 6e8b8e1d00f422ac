// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.analysis

import org.jetbrains.uast.UCallExpression

object KotlinExtensionConstants {
  /** Kotlin's scope functions (let, also, apply, run, with, takeIf, takeUnless) pass a value on rather than use it. */
  fun isExtensionFunctionToIgnore(call: UCallExpression): Boolean =
    call.methodName in setOf("let", "also", "apply", "run", "with", "takeIf", "takeUnless")
}
