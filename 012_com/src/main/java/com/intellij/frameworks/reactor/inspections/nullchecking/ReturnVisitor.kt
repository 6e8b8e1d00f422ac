/*
 * Walks a lambda body and reports every return that exits this lambda with a value that isNullable
 * judges possibly null.
 */
package com.intellij.frameworks.reactor.inspections.nullchecking

import com.intellij.codeInspection.ProblemsHolder
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UReturnExpression
import org.jetbrains.uast.visitor.AbstractUastVisitor

internal class ReturnVisitor(
        private val problemsHolder: ProblemsHolder,
        private val isOnTheFly: Boolean,
        private val lambda: ULambdaExpression
) : AbstractUastVisitor() {

    override fun visitReturnExpression(node: UReturnExpression): Boolean {
        // Returns from nested lambdas or functions target something else and are skipped;
        // returning false keeps walking into children.
        if (node.jumpTarget != lambda) return false
        if (node.returnExpression?.let { isNullable(it, problemsHolder.project) } != true) return false
        // Implicit returns without source PSI are reported on their value, which the check above
        // proved present.
        val returnExpression = if (node.sourcePsi == null) node.returnExpression!! else node
        addProblemToHolder(returnExpression, problemsHolder, isOnTheFly)
        return false
    }
}
