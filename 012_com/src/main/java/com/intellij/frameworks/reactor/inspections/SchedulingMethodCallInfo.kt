/*
 * Pairs a scheduling call expression with the scheduler call it was given, if any.
 */
package com.intellij.frameworks.reactor.inspections

import org.jetbrains.uast.UCallExpression

internal data class SchedulingMethodCallInfo(val callExpression: UCallExpression, val scheduler: UCallExpression?)
