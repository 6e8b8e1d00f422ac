/*
 * Decides which throw expressions inside a functional object receive a caller's action, and
 * supplies the matching quick-fix title. One variant hands on only the throw it was given. The
 * other walks the whole functional object and hands on each throw found inside its function.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.reactivestreams.uast.ex.UFunctionalObject
import org.jetbrains.uast.UThrowExpression
import org.jetbrains.uast.visitor.AbstractUastVisitor

/**
 * Strategies for counting throw statements during insight
 * */
internal sealed class InternalCountStrategy {

    /**
     * Calls action once for each selected throw. Both the functional object and the current throw
     * are passed in so each variant can choose its own scope, and one of them may go unused.
     */
    abstract fun invoke(currentFunctionalObject: UFunctionalObject<*>,
                        currentThrow: UThrowExpression,
                        action: (UThrowExpression) -> Unit)

    /**
     * Builds the quick-fix title from a bundle message, with replaceWith filled in as its
     * argument.
     */
    abstract fun getQuickFixMessage(replaceWith: String): String

    object CurrentThrow : InternalCountStrategy() {
        override fun invoke(currentFunctionalObject: UFunctionalObject<*>,
                            currentThrow: UThrowExpression,
                            action: (UThrowExpression) -> Unit) {
            action(currentThrow)
        }

        override fun getQuickFixMessage(replaceWith: String): String =
                ReactiveStreamsBundle.message("intention.replace.throw.statement.quickfix.name",
                        replaceWith)
    }

    object AllThrows : InternalCountStrategy() {
        override fun invoke(currentFunctionalObject: UFunctionalObject<*>,
                            currentThrow: UThrowExpression,
                            action: (UThrowExpression) -> Unit) {
            // Visits UAST nodes under the functional object. Returning true from
            // visitThrowExpression stops descent into that throw's children, so a throw nested
            // inside a thrown expression is not visited separately.
            currentFunctionalObject.accept(object : AbstractUastVisitor() {
                override fun visitThrowExpression(node: UThrowExpression): Boolean {
                    // Throws for which checkExpressionIsInsideFunction is false are skipped
                    // without calling action.
                    if (!currentFunctionalObject.checkExpressionIsInsideFunction(node)) {
                        return true
                    }
                    action(node)
                    return true
                }
            })
        }

        override fun getQuickFixMessage(replaceWith: String): String =
                ReactiveStreamsBundle.message("intention.replace.all.throw.statements.quickfix.name",
                        replaceWith)
    }
}
