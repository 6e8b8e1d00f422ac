package com.intellij.reactivestreams.uast.ex

import com.intellij.psi.PsiElement
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UObjectLiteralExpression
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.UastUtils
import org.jetbrains.uast.toUElementOfType

/**
 * Broadly, this is an interface for a UAST element that can be invoked lately
 * as it was functional interface. This includes lambdas and objects which implement interface method.
 *
 */
interface UFunctionalObject<out T : UCallExpressionContext> : UElement {
  /**
   * UAST class of the wrapped expression; the object literal implementation returns
   * UObjectLiteralExpression.
   */
  val wrappedUType : Class<out UElement>
  val wrappedExpression : UExpression
  val body : UExpression?
  val valueParameters : List<UParameter>
  /**
   * The element whose body runs when the object is invoked; for an object literal this is the
   * implementing method.
   */
  val functionElement : UElement
  /**
   * Built by the contextBuilder passed to the factories; a null from the builder means no
   * functional object is created.
   */
  val context : T

  /**
   * Checks is [UExpression] is embedded in invocation body.
   *
   * Specific implementations should override this method for determining the embedded expression.
   * For example, [LambdaUFunctionalObject.checkExpressionIsInsideFunction]
   *
   * @param expression the [UExpression] which might ve in invocation body
   * @return true if expression is invoked lately. False - otherwise.
   * @see LambdaUFunctionalObject.checkExpressionIsInsideFunction
   */
  fun checkExpressionIsInsideFunction(expression: UExpression): Boolean

  companion object {
    /**
     * Take specific context builder and if there is expression embedded in functional object sent [UFunctionalContext] to it as
     * call context feature
     *
     * @param element the expression which is intended to consist of a lambda or for which is being checked is passed to somewhere else
     * @param contextBuilder lambda function which returns [UCallExpressionContext] or null
     * @return object which implements [UFunctionalObject] interface if builder successfully invoked and return non null value
     */
    fun <T : UCallExpressionContext> from(element: PsiElement,
                                          contextBuilder: (UElement) -> T?): UFunctionalObject<T>? {
      // A lambda is accepted only when its source PSI is this element itself, so elements that
      // merely convert to a lambda fall through to the object literal check.
      val lambda = element.toUElementOfType<ULambdaExpression>()?.takeIf { it.sourcePsi == element }
      if (lambda != null) return LambdaUFunctionalObject.create(lambda, contextBuilder)
      return element.toUElementOfType<UObjectLiteralExpression>()?.let { ObjectLiteralUFunctionObject.create(it, contextBuilder) }
    }

    /**
     * Take specific context builder and if there is expression embedded in functional object sent [UFunctionalContext] to it as
     * call context feature
     *
     * @param element the lambda or object literal to wrap
     * @see from for more details
     */
    fun <T : UCallExpressionContext> from(element: UElement, contextBuilder: (UElement) -> T?): UFunctionalObject<T>? {
      return when (element) {
        is ULambdaExpression -> LambdaUFunctionalObject.create(element, contextBuilder)
        is UObjectLiteralExpression -> ObjectLiteralUFunctionObject.create(element, contextBuilder)
        else -> null
      }
    }

    /**
     * Checks if the parent contains [UFunctionalObject] and if the lambda is embraced then a builder specified is invoked with
     * [UFunctionalContext] of this object.
     *
     * @param element the [UElement] which is being checked
     * @param contextBuilder lambda function which returns [UCallExpressionContext] or null
     * @return object which implements [UFunctionalObject] interface if builder successfully invoked and return non null value
     */
    fun <T : UCallExpressionContext> fromSuitableParent(element: UElement,
                                                        contextBuilder: (UElement) -> T?): UFunctionalObject<T>? =
      UastUtils.getParentOfType(element, ULambdaExpression::class.java, false, UMethod::class.java)?.let { lambdaParent ->
        LambdaUFunctionalObject.create(lambdaParent, contextBuilder)
      } ?: UastUtils.getParentOfType(element, UMethod::class.java, false, ULambdaExpression::class.java)?.let { methodParent ->
        UastUtils.getParentOfType(methodParent, UClass::class.java, true, UMethod::class.java, ULambdaExpression::class.java)?.let {
          // The enclosing class counts only if its direct UAST parent is an object literal, so
          // named and local classes give null. A lambda found first takes precedence over an
          // object literal method.
          it.uastParent as? UObjectLiteralExpression
        }?.let { objectLiteralParent ->
          ObjectLiteralUFunctionObject.create(objectLiteralParent, contextBuilder)
        }
      }

  }

}
