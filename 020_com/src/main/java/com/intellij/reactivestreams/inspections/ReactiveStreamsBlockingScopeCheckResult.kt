package com.intellij.reactivestreams.inspections

import com.intellij.codeInspection.LocalQuickFix

/**
 * Result of calls check on block in non-blocking scope
 * */
sealed class ReactiveStreamsBlockingScopeCheckResult {
    /**
     * Does nothing. Result is unknown.
     * */
    object Unknown : ReactiveStreamsBlockingScopeCheckResult()

    /**
     * Checked scope is non-blocking.
     * Need to view the given quickfixes.
     * */
    class NonBlocking(val quickFixes: Array<LocalQuickFix>) : ReactiveStreamsBlockingScopeCheckResult()
}
