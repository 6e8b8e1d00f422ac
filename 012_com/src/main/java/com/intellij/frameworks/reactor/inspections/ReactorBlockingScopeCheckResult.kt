/*
 * Result of a blocking-scope check: Unknown, or NonBlocking carrying the quick fixes to offer.
 */
package com.intellij.frameworks.reactor.inspections

import com.intellij.codeInspection.LocalQuickFix

sealed class ReactorBlockingScopeCheckResult {

  object Unknown : ReactorBlockingScopeCheckResult()

  class NonBlocking(val quickFixes: Array<LocalQuickFix>) : ReactorBlockingScopeCheckResult()

}
