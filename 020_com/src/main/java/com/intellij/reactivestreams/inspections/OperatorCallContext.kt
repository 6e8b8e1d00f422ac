/*
 * Given an element, yields the context of the call that directly holds it, but only when that call
 * is a publisher operator. The name must be one the inspections manager treats as an operator, and
 * the call must resolve into a known publisher and return a publisher type.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.openapi.project.Project
import com.intellij.reactivestreams.implementations.ReactiveStreamsInspectionsManager
import com.intellij.reactivestreams.uast.ex.UCallExpressionContext
import com.intellij.reactivestreams.uast.ex.asContext
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement

/**
 * Allows to use [UCallExpressionContext] of publisher operator call as non-blocking scope.
 * */
internal class OperatorCallContext(private val project: Project) : (UElement) -> UCallExpressionContext? {

    /**
     * Returns null at the first failed check. The cheap name test runs before resolve(), and an
     * element whose direct UAST parent is not a call gives null at once.
     */
    override fun invoke(element: UElement): UCallExpressionContext? {
        val operatorCall = element.uastParent as? UCallExpression ?: return null
        if (!ReactiveStreamsInspectionsManager.getInstance(project).isOperatorMethodName(operatorCall.methodName)) return null
        if (!ReactiveStreamsUtils.isMethodDefinedInKnownPublisher(operatorCall.resolve()) ||
                !ReactiveStreamsUtils.isPublisher(operatorCall.returnType)) return null
        return operatorCall.asContext()
    }
}
