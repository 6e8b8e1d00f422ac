/*
 * Decides when two adjacent calls to the same operator in a reactive chain can be merged, and
 * starts the merge, both as an intention and as a quick fix. Subclasses give the operator name
 * through getMethodName and do the rewrite in invokeInternal. Availability starts from the
 * identifier under the caret, then looks at its call and the inspections manager's
 * shouldBeCollapsed verdict. It then checks the previous call in the chain and the one-line test
 * on both calls.
 */
package com.intellij.reactivestreams.intentions

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.reactivestreams.implementations.ReactiveStreamsInspectionsManager
import com.intellij.reactivestreams.intention.ReactiveStreamsOperatorsIntention
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UIdentifier
import org.jetbrains.uast.getParentOfType
import org.jetbrains.uast.getUCallExpression
import org.jetbrains.uast.toUElement
import org.jetbrains.uast.toUElementOfType

abstract class CollapseSameMethodsWithPreviousIntention : ReactiveStreamsOperatorsIntention(), LocalQuickFix {
    override fun isImplementationAvailable(project: Project): Boolean = true

    protected abstract fun getMethodName(): String

    abstract override fun getFamilyName(): String

    override fun isAvailableInternal(project: Project, editor: Editor?, element: PsiElement): Boolean {
        // Only an identifier passes, so the intention is offered only while the caret is on a
        // method name.
        val methodIdentifier = element.toUElementOfType<UIdentifier>() ?: return false
        // the identifier's call expression is looked up at most three levels up
        val methodCall = methodIdentifier
            .getUCallExpression(3) ?: return false

        if (methodCall.methodName != getMethodName()) {
            return false
        }

        val inspection = ReactiveStreamsInspectionsManager.getInstance(project)
        if (!inspection.shouldBeCollapsed(methodCall)) {
            return false
        }

        // Both calls must have the operator name, e.g. .map(a).map(b) when getMethodName returns
        // "map".
        val prevCall = ReactiveStreamsUtils.getPrevCallInChain(methodCall) ?: return false
        if (prevCall.methodName != getMethodName()) {
            return false
        }

        return methodCall.isOneLineOperatorCall() && prevCall.isOneLineOperatorCall()
    }

    /**
     * The current call is taken as the nearest strict UCallExpression parent of the element, and
     * the previous call is looked up again rather than reused from the availability check.
     */
    final override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
        val methodCall = element.toUElement()
            ?.getParentOfType(UCallExpression::class.java, true) ?: return

        // With no previous call in the chain, nothing is changed and no error is raised.
        val prevCall = ReactiveStreamsUtils.getPrevCallInChain(methodCall) ?: return

        invokeInternal(project, editor, methodCall, prevCall)
    }

    protected abstract fun invokeInternal(project: Project, editor: Editor?, currentCall: UCallExpression, previousCall: UCallExpression)

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        val element = descriptor.psiElement
        // The quick fix has no editor, so invokeInternal must cope with a null editor.
        invoke(project, null, element)
    }
}
