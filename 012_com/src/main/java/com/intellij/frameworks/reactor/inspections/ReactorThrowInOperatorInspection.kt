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

class ReactorThrowInOperatorInspection : ReactorUastInspectionBase() {
  override fun doBuildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : PsiElementVisitor() {
      override fun visitElement(element: PsiElement) {
        val lambdaExpression = element.toUElementOfType<ULambdaExpression>() ?: return
        // The same lambda can map from several PSI elements; matching sourcePsi makes each lambda
        // get reported only once.
        if (lambdaExpression.sourcePsi != element)
          return
        val methodCall = lambdaExpression.uastParent as? UCallExpression ?: return
        if (methodCall.methodName !in APPROPRIATE_METHODS)
          return
        // The lambda must be in the argument slot that the operator runs per element, not in some
        // other functional parameter.
        if (!isLambdaInRightPosition(methodCall, lambdaExpression))
          return

        // Receiver type alone fails for static factory calls, so the declaring class of the
        // resolved method is checked as a fallback.
        if (!methodCall.receiverType.isReactorPublisher()
            && !methodCall.resolve()?.containingClass.isReactorPublisher())
          return

        val logicStrategy = createReplacementStrategy(methodCall, lambdaExpression)
        // Counted once before visiting, so every reported throw shares the same fix options.
        val throwsCount = calculateThrowExpressionsCount(lambdaExpression)

        lambdaExpression.accept(
          object : AbstractUastVisitor() {
            override fun visitThrowExpression(node: UThrowExpression): Boolean {
              val parent = UastUtils.getParentOfType(node, ULambdaExpression::class.java, true)
              // Throws inside nested lambdas belong to those lambdas and are skipped here;
              // returning true keeps visiting the rest of the tree.
              if (parent != lambdaExpression)
                return true

              val expressionManager = holder.manager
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
                  getQuickFixes(logicStrategy, throwsCount),
                  ProblemHighlightType.WEAK_WARNING))
              }
              return true
            }
          })
      }
    }
  }
}
