package com.intellij.reactivestreams.inspections

import com.intellij.openapi.project.Project
import com.intellij.reactivestreams.implementations.ReactiveStreamsInspectionsManager
import com.intellij.reactivestreams.uast.ex.UCallExpressionContext
import com.intellij.reactivestreams.uast.ex.asContext
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement

/**
 * The operator call that a functional object is passed to, when it is a transform operator of a known publisher
 * that returns a publisher, so that the dependency graph can follow its chain.
 */
internal class PublisherOperatorCallOfFunctionalObject(private val project: Project)
  : (UElement) -> UCallExpressionContext? {
  override fun invoke(functionalObject: UElement): UCallExpressionContext? {
    val operatorCall = functionalObject.uastParent as? UCallExpression ?: return null
    if (!ReactiveStreamsInspectionsManager.getInstance(project).isOperatorMethodName(operatorCall.methodName)) return null
    if (!ReactiveStreamsUtils.isMethodDefinedInKnownPublisher(operatorCall.resolve()) ||
        !ReactiveStreamsUtils.isPublisher(operatorCall.returnType)) return null
    return operatorCall.asContext()
  }
}
