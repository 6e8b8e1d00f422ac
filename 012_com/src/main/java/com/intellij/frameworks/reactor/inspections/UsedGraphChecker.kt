/*
 * Decides whether a value is consumed, using a local usage dependency graph. isUsed runs a
 * breadth-first walk over graph.dependents, starting from the given element. It judges each
 * dependent as a consumer or not, and returns true at the first consumer it finds. Each verdict is
 * stored on the Dependent under USED_KEY, so later queries on the same graph reuse it.
 * Cancellation is checked before each dequeue and each dependent.
 */
package com.intellij.frameworks.reactor.inspections

import org.jetbrains.uast.analysis.Dependent
import org.jetbrains.uast.analysis.KotlinExtensionConstants
import org.jetbrains.uast.analysis.UastLocalUsageDependencyGraph
import com.intellij.frameworks.reactor.util.isPublisherImplementation
import com.intellij.frameworks.reactor.util.isReactorPublisher
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiType
import com.siyeh.ig.psiutils.TypeUtils
import java.util.ArrayDeque
import org.jetbrains.uast.UArrayAccessExpression
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UField
import org.jetbrains.uast.UReferenceExpression
import org.jetbrains.uast.UReturnExpression
import org.jetbrains.uast.UastBinaryOperator
import org.jetbrains.uast.resolveToUElement

internal class UsedGraphChecker(
    val graph: UastLocalUsageDependencyGraph
) {
    companion object {
        private val USED_KEY: Key<Boolean> = Key.create("used.as.publisher.key")
    }

    fun isUsed(element: UElement): Boolean {
        val q = ArrayDeque<UElement>()
        q.add(element)
        while (true) {
            if (q.isEmpty()) break
            ProgressManager.checkCanceled()
            val current = q.poll()
            for (dep in graph.dependents[current].orEmpty()) {
                ProgressManager.checkCanceled()
                // A cached true returns at once. A cached false skips reclassification, but the
                // dependent's element is still queued so the walk continues past it.
                val isUsedChecked = dep.getUserData(USED_KEY)
                if (isUsedChecked != null) {
                    if (isUsedChecked) return true
                } else {
                    val result =
                        when (dep) {
                            is Dependent.CallExpression -> getAcceptsPublisher(dep.type)
                            is Dependent.CommonDependent -> {
                                // A return always counts as use. A call counts unless it is an
                                // ignored Kotlin extension function. Any other element does not
                                // count.
                                if (dep.element is UReturnExpression) true
                                else (dep.element as? UCallExpression)?.let { !KotlinExtensionConstants.isExtensionFunctionToIgnore(it) } ?: false
                            }
                            is Dependent.Assigment -> getAcceptsPublisher(getAssigneeType(dep))
                            is Dependent.BinaryOperatorDependent -> when (dep.binaryExpression.operator) {
                                // Equality and identity comparisons count only when the other
                                // operand is typed as a Reactor publisher. All other operators do
                                // not count.
                                UastBinaryOperator.IDENTITY_NOT_EQUALS,
                                UastBinaryOperator.IDENTITY_EQUALS,
                                UastBinaryOperator.EQUALS,
                                UastBinaryOperator.NOT_EQUALS -> dep.anotherOperand.expressionType.isReactorPublisher()

                                else -> false
                            }
                        }
                    dep.putUserData(USED_KEY, result)
                    if (result) return true
                }
                // Dependents are followed whatever their verdict, so the value's use is found even
                // through intermediate non-consumers.
                q.add(dep.element)
            }
        }
        return false
    }

    /**
     * A type parameter is accepted because a generic slot could hold a publisher.
     */
    private fun getAcceptsPublisher(type: PsiType?): Boolean =
            isPublisherImplementation(type) || TypeUtils.isTypeParameter(type)

    /**
     * A field assignment uses the field's declared type, and an array element uses the expression
     * type. Any other assignee gives null.
     */
    private fun getAssigneeType(dep: Dependent.Assigment): PsiType? {
        val assignee = dep.assignee
        return when (assignee) {
            is UReferenceExpression -> (assignee.resolveToUElement() as? UField)?.type
            is UArrayAccessExpression -> assignee.expressionType
            else -> null
        }
    }
}
