/*
 * Rewrites a throw inside a lambda into an error() call, so the error is emitted rather than
 * thrown. ReplaceWithCall calls error() on a named lambda parameter and adds a return when code
 * would follow the throw. ReplaceWithReturn returns error() called on Mono or Flux as a qualified
 * reference. Each replace returns false when the factory, the call or the replacement cannot be
 * built, and text holds the preview string.
 */
package com.intellij.frameworks.reactor.inspections

import com.intellij.frameworks.reactor.intention.addReturnAfter
import com.intellij.openapi.project.Project
import com.intellij.psi.util.InheritanceUtil
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UThrowExpression
import org.jetbrains.uast.UastCallKind
import org.jetbrains.uast.generate.getUastElementFactory
import org.jetbrains.uast.generate.replace
import org.jetbrains.uast.isLastElementInControlFlow

internal sealed class InternalReplacementStrategy {
  abstract fun replace(throwExpression: UThrowExpression, project: Project, lambda: ULambdaExpression): Boolean

  abstract val text: String

  class ReplaceWithCall(val parameterName: String) : InternalReplacementStrategy() {
    override val text: String = "$parameterName.error()"

    override fun replace(throwExpression: UThrowExpression, project: Project, lambda: ULambdaExpression): Boolean {
      val factory = throwExpression.getUastElementFactory(project) ?: return false
      val receiver = factory.createSimpleReference(parameterName)
      // Taken before replace, while the throw expression itself is still the element being
      // checked.
      val isLast = throwExpression.isLastElementInControlFlow(lambda)
      val methodCall = factory.createCallExpression(receiver, "error", listOf(throwExpression.thrownExpression), null,
                                                    UastCallKind.METHOD_CALL) ?: return false
      val newElement = throwExpression.replace(methodCall) ?: return false
      // A throw ends control flow and a call does not, so when code follows the throw, a return
      // after the call stops that code from running.
      if (!isLast) {
        newElement.addReturnAfter(factory)
      }
      return true
    }

    companion object {
      /**
       * Gives null when the lambda has no parameter at that index or it has no name; e.g. index 1
       * on a one-parameter lambda gives null.
       */
      fun create(lambda: ULambdaExpression, parameterIndex: Int): ReplaceWithCall? =
        lambda.valueParameters.getOrNull(parameterIndex)?.name?.let { ReplaceWithCall(it) }
    }
  }

  class ReplaceWithReturn private constructor(val receiverReferenceName: String) : InternalReplacementStrategy() {
    /**
     * E.g. receiver reactor.core.publisher.Mono gives "return Mono.error()".
     */
    override val text: String = "return ${receiverReferenceName.substringAfterLast(".")}.error()"

    override fun replace(throwExpression: UThrowExpression, project: Project, lambda: ULambdaExpression): Boolean {
      val factory = throwExpression.getUastElementFactory(project) ?: return false
      val receiver = factory.createQualifiedReference(receiverReferenceName, throwExpression)
      val methodCall = factory.createCallExpression(receiver, "error", listOf(throwExpression.thrownExpression), null,
                                                    UastCallKind.METHOD_CALL) ?: return false
      val returnExpression = factory.createReturnExpresion(methodCall) ?: return false
      return throwExpression.replace(returnExpression) != null
    }

    companion object {
      fun create(lambda: ULambdaExpression): ReplaceWithReturn? {
        val methodCall = lambda.uastParent as? UCallExpression ?: return null
        val methodCallReturnType = methodCall.returnType ?: return null
        // Mono is tested before Flux; a return type that inherits from neither falls back to Flux.
        val receiverType = listOf(
          "reactor.core.publisher.Mono",
          "reactor.core.publisher.Flux"
        ).firstOrNull {  InheritanceUtil.isInheritor(methodCallReturnType, it) } ?: "reactor.core.publisher.Flux"
        return ReplaceWithReturn(receiverType)
      }
    }
  }
}
