/*
 * Walks the local usage dependency graph breadth-first from a starting element and decides whether
 * the value reaches a consumer of a publisher. Each Dependent gets a verdict by its kind: a call
 * or assignment whose target type is a publisher or a type parameter, a return, a call that is not
 * an ignored extension function, or an equality or identity comparison with another publisher.
 * Each verdict is cached in the Dependent's user data under USED_KEY, so later calls on the same
 * graph reuse it. The first positive verdict ends the walk with true; negative dependents are
 * followed onward, and an empty queue yields false.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiType
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import com.siyeh.ig.psiutils.TypeUtils
import org.jetbrains.uast.UArrayAccessExpression
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UField
import org.jetbrains.uast.UReferenceExpression
import org.jetbrains.uast.UReturnExpression
import org.jetbrains.uast.UastBinaryOperator
import org.jetbrains.uast.analysis.Dependent
import org.jetbrains.uast.analysis.KotlinExtensionConstants
import org.jetbrains.uast.analysis.UastLocalUsageDependencyGraph
import org.jetbrains.uast.resolveToUElement
import java.util.ArrayDeque
import java.util.Queue

/**
 * Helper class allows checking that flux or mono instance really used by some reactive stream API
 */
internal class UsedGraphChecker(val graph: UastLocalUsageDependencyGraph) {

  /**
   * Returns true as soon as any transitive dependent accepts a publisher; otherwise it follows
   * every dependent whose verdict is false until nothing is left to visit.
   */
  fun isUsed(element: UElement) : Boolean {
    val queue: Queue<UElement> = ArrayDeque()
    queue.add(element)
    while (queue.isNotEmpty()) {
      // checkCanceled throws when the surrounding process is canceled, so a large graph walk stays
      // interruptible.
      ProgressManager.checkCanceled()
      val current: UElement = queue.poll()
      // An element with no entry in the graph has no dependents and adds nothing to the queue.
      val dependents: Set<Dependent> = graph.dependents[current] ?: setOf()
      for (dep in dependents) {
        ProgressManager.checkCanceled()
        // Null means this dependent has not been judged yet; a cached false skips judging again,
        // but the walk still continues through it.
        var acceptsPublisher: Boolean? = dep.getUserData(USED_KEY)
        if (acceptsPublisher == true) {
          return true
        }
        if (acceptsPublisher == null) {
          acceptsPublisher = when (dep) {
            is Dependent.CallExpression -> getAcceptsPublisher(dep.type)
            is Dependent.CommonDependent -> when (val depElement = dep.element) {
              is UReturnExpression -> true
              is UCallExpression -> !KotlinExtensionConstants.isExtensionFunctionToIgnore(depElement)
              else -> false
            }
            is Dependent.Assigment -> getAcceptsPublisher(getAssigneeType(dep))
            is Dependent.BinaryOperatorDependent -> when (dep.binaryExpression.operator) {
              // Only these four comparison operators count, and only when the other operand is
              // itself a publisher; any other binary operator never marks a use.
              UastBinaryOperator.IDENTITY_NOT_EQUALS,
              UastBinaryOperator.IDENTITY_EQUALS,
              UastBinaryOperator.EQUALS,
              UastBinaryOperator.NOT_EQUALS -> ReactiveStreamsUtils.isPublisher(dep.anotherOperand.getExpressionType())
              else -> false
            }
          }
          // Caches the verdict on the graph's Dependent so a later walk reaching it skips the type
          // checks.
          dep.putUserData(USED_KEY, acceptsPublisher)
          if (acceptsPublisher) {
            return true
          }
        }
        // Reached only when the verdict is false: the dependent's own element is queued so its
        // dependents are examined next.
        queue.add(dep.element)
      }
    }
    return false
  }

  /**
   * A type parameter counts as accepting because it can be bound to a publisher type.
   */
  private fun getAcceptsPublisher(type: PsiType?): Boolean {
    return ReactiveStreamsUtils.isPublisher(type) || TypeUtils.isTypeParameter(type)
  }

  /**
   * Only a reference that resolves to a field, or an array element access, yields a type; any
   * other assignee, including a reference to a local variable, yields null.
   */
  private fun getAssigneeType(assignment: Dependent.Assigment): PsiType? {
    val castedAssignee: UExpression = assignment.assignee
    return when (castedAssignee) {
      is UReferenceExpression -> castedAssignee.resolveToUElement().let { it as? UField }?.type
      is UArrayAccessExpression -> castedAssignee.getExpressionType()
      else -> null
    }
  }

  companion object {
    private val USED_KEY = Key.create<Boolean>("used.as.publisher.key")
  }
}
