/*
 * Provides the shared base for intentions and quick fixes that merge two adjacent calls of the
 * same Reactor operator into one. Availability requires that the call around the caret and the
 * call before it in the chain both have the name from getMethodName(), that the current receiver
 * is a Reactor publisher, and that both calls pass isOneLineOperatorCall. Invoking passes the
 * enclosing call and its predecessor to invokeInternal. applyFix routes quick-fix use through the
 * same path with no editor.
 */
package com.intellij.frameworks.reactor.intention.collapse

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.frameworks.reactor.intention.ReactorOperatorsIntention
import com.intellij.frameworks.reactor.util.getPrevCallInChain
import com.intellij.frameworks.reactor.util.isReactorPublisher
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UIdentifier
import org.jetbrains.uast.getParentOfType
import org.jetbrains.uast.getUCallExpression
import org.jetbrains.uast.toUElement
import org.jetbrains.uast.toUElementOfType

/**
 * Collapse same methods'.
 * Example:: operator1(a).operator1(b) => operator1(a, b).
 * Possible for same operators only
 */
abstract class CollapseSameMethodsWithPreviousIntention : ReactorOperatorsIntention(), LocalQuickFix {

  protected abstract fun getMethodName(): String

  abstract override fun getFamilyName(): String

  override fun isAvailableInternal(project: Project, editor: Editor?, element: PsiElement): Boolean {
    // The element must be an identifier, and its call is looked up upward with a search limit of
    // 3; any other element makes the intention unavailable.
    val methodCall = element.toUElementOfType<UIdentifier>()
                       ?.getUCallExpression(3)
                     ?: return false

    if (methodCall.methodName != getMethodName()) return false
    if (!methodCall.receiverType.isReactorPublisher()) return false

    val prevCall = getPrevCallInChain(methodCall) ?: return false
    // For map(a).filter(b) with the caret on filter, the names differ, so the intention is not
    // offered.
    if (prevCall.methodName != getMethodName()) return false

    // can't handle cases like:
    // Flux.just(1, 2).\nmap(a).map(b)
    return methodCall.isOneLineOperatorCall() && prevCall.isOneLineOperatorCall()
  }

  override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    // Name, receiver and layout are not rechecked here, and a missing enclosing call or
    // predecessor ends the call silently.
    val currentMethodCall = element.toUElement()
                              ?.getParentOfType(UCallExpression::class.java, true)
                            ?: return

    val previousMethodCall = getPrevCallInChain(currentMethodCall) ?: return

    invokeInternal(project, editor, currentMethodCall, previousMethodCall)
  }

  protected abstract fun invokeInternal(project: Project,
                                        editor: Editor?,
                                        currentCall: UCallExpression,
                                        previousCall: UCallExpression)

  /**
   * The editor is null on this path, so invokeInternal must work without one.
   */
  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    invoke(project, null, descriptor.psiElement)
  }
}
