/*
 * Reports lambdas and method references passed to a Reactor transform method on a publisher
 * receiver when they may yield null. Each PSI element is converted to UAST, and it is checked only
 * when its UAST parent is such a call. Block-bodied lambdas are walked by ReturnVisitor, which
 * checks each return. Method references are checked by isNullableByExpression. Both report through
 * addProblemToHolder.
 */
package com.intellij.frameworks.reactor.inspections.nullchecking

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.frameworks.reactor.inspections.ReactorUastInspectionBase
import com.intellij.frameworks.reactor.util.ReactorConstants
import com.intellij.frameworks.reactor.util.isReactorPublisher
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.ultimate.PluginVerifier
import org.jetbrains.uast.UBlockExpression
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UCallableReferenceExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.toUElement

class NullableInLambdaInTransformInspection : ReactorUastInspectionBase() {
    init {
        PluginVerifier.verifyUltimatePlugin()
    }

    override fun doBuildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        return object : PsiElementVisitor() {
            override fun visitElement(element: PsiElement) {
                val uElement = element.toUElement() ?: return
                val methodCall = uElement.uastParent as? UCallExpression ?: return
                val methodName = methodCall.methodName ?: return

                if (methodName !in ReactorConstants.TRANSFORM_METHODS) return
                if (!methodCall.receiverType.isReactorPublisher()) return

                // The source check keeps a lambda from being handled again when a different PSI
                // element converts to the same UAST lambda.
                if (uElement is ULambdaExpression && uElement.sourcePsi == element) {
                    markAllNullableReturns(uElement, holder, isOnTheFly)
                } else if (uElement is UCallableReferenceExpression) {
                    if (isNullableByExpression(uElement, holder.project)) addProblemToHolder(uElement, holder, isOnTheFly)
                }
            }
        }
    }

    /**
     * Lambdas whose body is not a UBlockExpression are left unchecked.
     */
    private fun markAllNullableReturns(lambda: ULambdaExpression, holder: ProblemsHolder, isOnTheFly: Boolean) {
        if (lambda.body is UBlockExpression) {
            lambda.body.accept(ReturnVisitor(holder, isOnTheFly, lambda))
        }
    }
}
