// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastEvaluationKt")
package org.jetbrains.uast

fun UExpression.evaluateString(): String? = null

@JvmName("evaluateStringOf")
fun evaluateString(expression: UExpression): String? = expression.evaluateString()
