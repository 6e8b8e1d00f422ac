package com.intellij.frameworks.reactor.inspections

import com.intellij.frameworks.reactor.ReactorCoreBundle
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UThrowExpression
import org.jetbrains.uast.getParentOfType
import org.jetbrains.uast.visitor.AbstractUastVisitor

internal sealed class InternalCountStrategy {
  /**
   * Calls action once for each selected throw; the order follows the visitor's traversal.
   */
  abstract operator fun invoke(currentLambda: ULambdaExpression, currentThrow: UThrowExpression, action: (UThrowExpression) -> Unit)

  abstract val template: String

  /**
   * Replace only current (e.g. the one user clicked on) throw statement
   */
  object CurrentThrow : InternalCountStrategy() {
    override fun invoke(currentLambda: ULambdaExpression, currentThrow: UThrowExpression, action: (UThrowExpression) -> Unit) {
      action(currentThrow)
    }

    override val template: String = ReactorCoreBundle.message("intention.replace.throw.statement.quickfix.name")
  }

  /**
   * Replace all throw statements inside current lambda with [InternalReplacementStrategy] commands
   */
  object AllThrows : InternalCountStrategy() {
    override fun invoke(currentLambda: ULambdaExpression, currentThrow: UThrowExpression, action: (UThrowExpression) -> Unit) {
      currentLambda.accept(object : AbstractUastVisitor() {
        override fun visitThrowExpression(node: UThrowExpression): Boolean {
          // Skip throw expressions that belong to nested lambdas within current lambda
          if (currentLambda != node.getParentOfType<ULambdaExpression>(strict = true)) {
            // Returning true still lets the visitor descend, so deeper throws are checked by the
            // same rule.
            return true
          }
          action(node)
          return true
        }
      })
    }

    override val template: String = ReactorCoreBundle.message("intention.replace.all.throw.statements.quickfix.name")
  }
}
