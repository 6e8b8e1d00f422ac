// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastPatterns")
package com.intellij.patterns.uast

fun uExpression(): UExpressionPattern = UExpressionPattern()

fun callExpression(): UCallExpressionPattern = UCallExpressionPattern()

fun injectionHostUExpression(strict: Boolean = true): UExpressionPattern = UExpressionPattern()
