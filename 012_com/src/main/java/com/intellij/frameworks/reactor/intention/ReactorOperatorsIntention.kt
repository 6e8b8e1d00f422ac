/*
 * Extension helpers read the lambda passed to an operator call such as `map(x -> { return x + 1;
 * })`. They yield its block's return value, its first parameter, or whether the call is one-line.
 * Each returns null or false when the first argument is not a lambda.
 */
package com.intellij.frameworks.reactor.intention

import org.jetbrains.uast.UBlockExpression
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.UReturnExpression

abstract class ReactorOperatorsIntention : ReactorBaseIntention() {
    /**
     * Yields a value only when the first statement of a block body is a return. Later statements
     * are ignored.
     */
    protected fun UCallExpression.getLambdaReturnExpresion(): UExpression? =
        getOperatorLambda()
            ?.body
            ?.let { it as? UBlockExpression }
            ?.expressions?.firstOrNull()
            ?.let { it as? UReturnExpression }
            ?.returnExpression

    protected fun UCallExpression.getLambdaArgument(): UParameter? = getOperatorLambda()?.valueParameters?.firstOrNull()

    /**
     * This check is stricter than getOperatorLambda: it needs exactly one argument and exactly one
     * statement in the body.
     */
    protected fun UCallExpression.isOneLineOperatorCall(): Boolean {
        val bodyExpression = valueArguments.singleOrNull()
                ?.let { it as? ULambdaExpression }
                ?.let { it.body }
                ?.let { it as? UBlockExpression }?.expressions?.singleOrNull()

        return bodyExpression is UReturnExpression
    }

    protected fun UCallExpression.getOperatorLambda(): ULambdaExpression? =
        valueArguments.firstOrNull()
            ?.let { it as? ULambdaExpression }
}
