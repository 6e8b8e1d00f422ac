package com.intellij.frameworks.reactor.inspections

import com.intellij.codeInspection.LocalQuickFix
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UThrowExpression
import org.jetbrains.uast.getParentOfType
import org.jetbrains.uast.visitor.AbstractUastVisitor

private const val USING_LAMBDA_INDEX = 1

private const val HANDLE_LAMBDA_PARAMETER_INDEX = 1

/**
 * The operator lambda's argument position: "using" takes it as the second argument (index 1),
 * every other method as the first.
 */
private fun lambdaIndexByMethod(methodCall: UCallExpression): Int {
  if (methodCall.methodName == "using") return USING_LAMBDA_INDEX

  return 0
}

/**
 * Which lambda parameter the replacement call is made on: the second for "handle", otherwise the
 * first.
 */
private fun lambdaParameterIndexByMethod(methodCall: UCallExpression): Int {
  if (methodCall.methodName == "handle") return HANDLE_LAMBDA_PARAMETER_INDEX
  return 0
}

/**
 * getOrNull yields false when the call has fewer arguments than the expected index.
 */
internal fun isLambdaInRightPosition(methodCall: UCallExpression, lambda: ULambdaExpression): Boolean = methodCall.valueArguments.getOrNull(lambdaIndexByMethod(methodCall)) == lambda


internal val APPROPRIATE_METHODS = setOf("handle", "flatMap", "generate", "using", "create")

/**
 * "flatMap" and "using" replace the throw with a return, while the rest call a method on a lambda
 * parameter.
 */
internal fun createReplacementStrategy(methodCall: UCallExpression, lambda: ULambdaExpression) =
  if (methodCall.methodName != "flatMap" && methodCall.methodName != "using") InternalReplacementStrategy.ReplaceWithCall.create(lambda, lambdaParameterIndexByMethod(methodCall))
  else InternalReplacementStrategy.ReplaceWithReturn.create(lambda)

/**
 * A null strategy gives no fixes. One throw offers only the current-throw fix, and two or more add
 * the all-throws fix.
 */
internal fun InternalReplacementStrategy?.getQuickFixes(throwsCount: Int): Array<LocalQuickFix> {
  if (this == null) return LocalQuickFix.EMPTY_ARRAY
  val quickFixes = ArrayList<LocalQuickFix>()
  if (throwsCount > 0) quickFixes.add(ReactorThrowInOperatorQuickfix(this, InternalCountStrategy.CurrentThrow))
  if (throwsCount > 1) quickFixes.add(ReactorThrowInOperatorQuickfix(this, InternalCountStrategy.AllThrows))
  return quickFixes.toTypedArray()
}

internal fun ULambdaExpression.calculateThrowExpressionsCount(): Int {
  var count = 0
  accept(object : AbstractUastVisitor() {
    override fun visitThrowExpression(node: UThrowExpression): Boolean {
      // Strict lookup of the nearest lambda, so throws inside nested lambdas are not counted for
      // this one.
      if (node.getParentOfType(ULambdaExpression::class.java, true) == this@calculateThrowExpressionsCount) count++
      return true
    }
  })
  return count
}
