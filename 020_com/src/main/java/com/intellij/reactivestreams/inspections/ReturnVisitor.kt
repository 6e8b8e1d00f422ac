/*
 * Visitor that checks return statements against a single target function and records a problem in
 * the holder for each one it reports.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.codeInspection.ProblemsHolder
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UReturnExpression
import org.jetbrains.uast.visitor.AbstractUastVisitor

/**
 * Return statements visitor.
 * Reports return statements of the given function whose returned value may be null.
 */
internal class ReturnVisitor(
  private val problemsHolder: ProblemsHolder,
  private val isOnTheFly: Boolean,
  private val functionElement: UElement
) : AbstractUastVisitor() {

  override fun visitReturnExpression(node: UReturnExpression): Boolean {
    // Returns whose jump target is another function, such as a nested lambda, are ignored.
    val isReturningNullableMonoOrFlux = node.jumpTarget == functionElement
                                        && node.returnExpression?.isNullable(problemsHolder.project) == true
    if (isReturningNullableMonoOrFlux) {
      // A return without source PSI is reported on its returned expression; the !! holds because
      // the nullability check passed.
      val returnExpression = if (node.sourcePsi == null) node.returnExpression!! else node
      returnExpression.addProblemToHolder(problemsHolder, isOnTheFly)
    }

    // Always returning false lets the visitor keep descending into children.
    return false
  }
}
