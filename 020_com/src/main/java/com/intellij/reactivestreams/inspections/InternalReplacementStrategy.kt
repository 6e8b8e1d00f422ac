/*
 * Rewrites one throw expression inside a functional object into a method call that passes on the
 * thrown value, and gives a preview text for the fix. Both variants build the new code with the
 * UAST element factory for the throw's language and swap it in through that language's
 * code-generation plugin. One calls a method on a lambda parameter and adds a return when the
 * throw was not last in the body. The other wraps the call in a return expression.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.openapi.project.Project
import com.intellij.reactivestreams.intention.addReturnAfter
import com.intellij.reactivestreams.uast.ex.UFunctionalObject
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UReturnExpression
import org.jetbrains.uast.UThrowExpression
import org.jetbrains.uast.UastCallKind
import org.jetbrains.uast.UastUtils
import org.jetbrains.uast.generate.UastCodeGenerationPlugin
import org.jetbrains.uast.generate.getUastElementFactory

/**
 * Strategies for replacing one throw statement (it is some shortcut of operator call).
 *
 * Example: `throw IllegalArgumentException("text")` -> `errorConsumer.accept("text")`
 * */
internal sealed class InternalReplacementStrategy {

    /**
     * Returns false when no element factory exists for the language, when the new expression
     * cannot be built, or when the plugin or its replacement yields null. It returns true only
     * once the throw has been swapped.
     */
    abstract fun replace(throwExpression: UThrowExpression, project: Project,
                         functionalObject: UFunctionalObject<*>): Boolean

    abstract val text: String

    /**
     * Example: `errorConsumer.accept(e)`
     * */
    class ReplaceWithCall(val parameterName: String,
                          val methodName: String) : InternalReplacementStrategy() {
        /**
         * Preview shows the call with an empty argument list: parameterName "sink" and methodName
         * "error" give sink.error().
         */
        override val text = "$parameterName.$methodName()"

        override fun replace(throwExpression: UThrowExpression, project: Project,
                             functionalObject: UFunctionalObject<*>): Boolean {
            val factory = throwExpression.getUastElementFactory(project) ?: return false
            val error = factory.createSimpleReference(parameterName)
            // This is computed before the replacement, while the throw is still in the tree.
            // checkNotNull throws IllegalStateException if the functional object has no body.
            val isLast = UastUtils.isLastElementInControlFlow(throwExpression, checkNotNull(functionalObject.body))
            val call = factory.createCallExpression(error, methodName,
                    listOf(throwExpression.thrownExpression),
                    null, UastCallKind.METHOD_CALL) ?: return false
            // When the throw was not the last step in the body's control flow, a return is added
            // after the new call. Without it, execution would run on past where the throw used to
            // stop it.
            UastCodeGenerationPlugin.byLanguage(throwExpression.lang)
                    ?.replace(throwExpression, call, UCallExpression::class.java)
                    ?.run { if (!isLast) this.addReturnAfter(factory) } ?: return false
            return true
        }

        companion object {
            fun create(functionalObject: UFunctionalObject<*>,
                       parameterIndex: Int, methodName: String): ReplaceWithCall? {
                // Returns null when parameterIndex is out of range or the parameter has no name.
                // For example, index 1 on a one-parameter lambda gives null.
                val parameterName = functionalObject.valueParameters.getOrNull(parameterIndex)
                        ?.name ?: return null
                return ReplaceWithCall(parameterName, methodName)
            }
        }
    }

    /**
     * Example: `return subscriber.onError(e)`
     * */
    class ReplaceWithReturn private constructor(val receiverReferenceName: String,
                                                val methodName: String) : InternalReplacementStrategy() {
        /**
         * Only the last dotted segment is shown: receiver "a.b.Sink" with method "onError" gives
         * return Sink.onError().
         */
        override val text = "return ${receiverReferenceName.substringAfterLast(".")}.$methodName()"
        override fun replace(throwExpression: UThrowExpression, project: Project,
                             functionalObject: UFunctionalObject<*>): Boolean {
            val factory = throwExpression.getUastElementFactory(project) ?: return false
            // The throw is passed as the context for building the qualified reference.
            val error = factory.createQualifiedReference(receiverReferenceName, throwExpression)
            val call = factory.createCallExpression(error, methodName,
                    listOf(throwExpression.thrownExpression),
                    null, UastCallKind.METHOD_CALL) ?: return false
            // No control-flow check is made here, because the generated return already ends the
            // function body at this point.
            val returnExpression = factory.createReturnExpresion(call) ?: return false
            return UastCodeGenerationPlugin.byLanguage(throwExpression.lang)
                    ?.replace(throwExpression, returnExpression, UReturnExpression::class.java) != null
        }

        companion object {
            /**
             * The constructor is private, so instances come only from here, and no check is made
             * on the names.
             */
            fun create(referenceName: String, methodName: String): ReplaceWithReturn =
                    ReplaceWithReturn(referenceName, methodName)
        }
    }
}
