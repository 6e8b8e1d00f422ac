/*
 * Reports each throw written directly in the lambda given to the Reactor operators handle,
 * flatMap, generate, using or create as a weak warning. The visitor starts from a lambda, checks
 * that its parent call is one of these operators, that the lambda is the expected argument, and
 * that the receiver type or the resolved method's class is a Reactor publisher. It then picks a
 * replacement strategy and counts the lambda's own throws once. Each throw it reports gets quick
 * fixes built from that strategy and count. Throws inside nested lambdas are neither counted nor
 * reported.
 */
package com.intellij.frameworks.reactor.inspections

import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.frameworks.reactor.util.isReactorPublisher
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UThrowExpression
import org.jetbrains.uast.UastUtils
import org.jetbrains.uast.toUElementOfType
import org.jetbrains.uast.visitor.AbstractUastVisitor
import com.intellij.codeInspection.LocalQuickFix
import org.jetbrains.uast.getParentOfType

class ReactorThrowInOperatorInspection : ReactorUastInspectionBase() {
  override fun doBuildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : PsiElementVisitor() {
      override fun visitElement(element: PsiElement) {
        val lambdaExpression = element.toUElementOfType<ULambdaExpression>() ?: return
        // Go on only when the element is the lambda's own source PSI, not another element that
        // converts to the same lambda.
        if (lambdaExpression.sourcePsi != element)
          return
        val methodCall = lambdaExpression.uastParent as? UCallExpression ?: return
        if (methodCall.methodName !in APPROPRIATE_METHODS)
          return
        if (!isLambdaInRightPosition(methodCall, lambdaExpression))
          return

        if (!methodCall.receiverType.isReactorPublisher()
            && !methodCall.resolve()?.containingClass.isReactorPublisher())
          return

        val logicStrategy = createReplacementStrategy(methodCall, lambdaExpression)
        // Computed once per lambda and shared by every problem registered below, so all its throws
        // offer the same fixes.
        val throwsCount = lambdaExpression.calculateThrowExpressionsCount()

        lambdaExpression.accept(
          object : AbstractUastVisitor() {
            override fun visitThrowExpression(node: UThrowExpression): Boolean {
              // A throw whose nearest enclosing lambda is a nested one belongs to that inner
              // lambda and is skipped here.
              val parent = UastUtils.getParentOfType(node, ULambdaExpression::class.java, true)
              if (parent != lambdaExpression)
                return true

              val expressionManager = holder.manager
              // A throw without source PSI gets no problem, since the descriptor needs an element
              // to highlight.
              node.sourcePsi?.let { nodeSourcePsi ->
                val methodName = methodCall.methodName!!
                @Suppress("UnresolvedPropertyKey")
                val description = ReactorCoreBundle.message(
                                            "inspections.throw.in.operator.description")
                                          .format(methodName, MethodType.byMethodName(methodName))

                holder.registerProblem(expressionManager.createProblemDescriptor(
                  nodeSourcePsi,
                  description,
                  isOnTheFly,
                  logicStrategy.getQuickFixes(throwsCount),
                  ProblemHighlightType.WEAK_WARNING))
              }
              return true
            }
          })
      }
    }
  }
}

private const val USING_LAMBDA_INDEX = 1

private const val HANDLE_LAMBDA_PARAMETER_INDEX = 1

/**
 * For using the lambda is expected as the second argument (index 1); every other operator expects
 * it first (index 0).
 */
private fun lambdaIndexByMethod(methodCall: UCallExpression): Int {
  if (methodCall.methodName == "using") return USING_LAMBDA_INDEX

  return 0
}

private fun lambdaParameterIndexByMethod(methodCall: UCallExpression): Int {
  // For handle the replacement strategy works on the lambda's second parameter (index 1);
  // otherwise on the first.
  if (methodCall.methodName == "handle") return HANDLE_LAMBDA_PARAMETER_INDEX
  return 0
}

/**
 * getOrNull yields null when the call has too few arguments, so the check is then false.
 */
internal fun isLambdaInRightPosition(methodCall: UCallExpression, lambda: ULambdaExpression): Boolean = methodCall.valueArguments.getOrNull(lambdaIndexByMethod(methodCall)) == lambda


internal val APPROPRIATE_METHODS = setOf("handle", "flatMap", "generate", "using", "create")

/**
 * flatMap and using get ReplaceWithReturn; handle, generate and create get ReplaceWithCall, e.g.
 * handle with parameter index 1 and generate with 0.
 */
internal fun createReplacementStrategy(methodCall: UCallExpression, lambda: ULambdaExpression) =
  if (methodCall.methodName != "flatMap" && methodCall.methodName != "using") InternalReplacementStrategy.ReplaceWithCall.create(lambda, lambdaParameterIndexByMethod(methodCall))
  else InternalReplacementStrategy.ReplaceWithReturn.create(lambda)

/**
 * With a count of 1 only CurrentThrow is offered; with 2 or more AllThrows is added; with 0 or a
 * null strategy no fix is offered.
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
      // Counts only throws whose nearest enclosing lambda is this receiver, matching the filter
      // used when reporting.
      if (node.getParentOfType(ULambdaExpression::class.java, true) == this@calculateThrowExpressionsCount) count++
      return true
    }
  })
  return count
}
