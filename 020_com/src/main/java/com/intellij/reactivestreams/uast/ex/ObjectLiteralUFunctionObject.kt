/*
 * Wraps an object literal passed as a call argument so it can be treated as a functional value,
 * exposing the body and parameters of the method that implements the parameter's functional
 * interface. The companion factory returns null unless every step succeeds: the context builder
 * yields a call context, the literal maps to a parameter of that call, the parameter's class type
 * resolves, and a declared method overrides its functional method. Visitors and containment checks
 * go to that method, while other UElement members delegate to the literal.
 */
package com.intellij.reactivestreams.uast.ex

import com.intellij.psi.LambdaUtil
import com.intellij.psi.PsiClassType
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UObjectLiteralExpression
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.UastUtils
import org.jetbrains.uast.visitor.UastTypedVisitor
import org.jetbrains.uast.visitor.UastVisitor

/**
 * Functional object backed by the method of an object literal which implements the functional interface
 * expected by the call argument.
 */
internal class ObjectLiteralUFunctionObject<out T : UCallExpressionContext>(
  override val wrappedExpression: UExpression,
  val method: UMethod,
  override val context: T
) : UFunctionalObject<T>, UElement by wrappedExpression {

  companion object {
    fun <T : UCallExpressionContext> create(
      wrappedExpression: UObjectLiteralExpression,
      contextBuilder: (UElement) -> T?
    ): ObjectLiteralUFunctionObject<T>? {
      // The builder gets the literal itself, and the call expression it returns is used to find
      // which parameter this literal is the argument for.
      return contextBuilder(wrappedExpression)?.let { operatorCall ->
        wrappedExpression.let { expr ->
          UastUtils.getParameterForArgument(operatorCall.callExpression, expr)?.let { parameter ->
            (parameter.type as? PsiClassType)?.let {
              // The first declared method whose super methods in the interface include one
              // equivalent to the functional method is chosen, so other methods of the literal are
              // skipped.
              it.resolve()?.let { interfaceType ->
                LambdaUtil.getFunctionalInterfaceMethod(interfaceType)?.let { method ->
                  wrappedExpression.declaration
                            .uastDeclarations
                            .filterIsInstance<UMethod>()
                            .firstOrNull { implMethod -> implMethod.javaPsi.findSuperMethods(interfaceType).any { superMethod ->
                                                                                                                   superMethod.manager.areElementsEquivalent(superMethod, method)
                                                                                                                 } }?.let { method ->
                      ObjectLiteralUFunctionObject(wrappedExpression, method, operatorCall)
                    }
                }
              }
            }
          }
        }
      }
    }
  }

  override val wrappedUType: Class<UObjectLiteralExpression>
    get() = UObjectLiteralExpression::class.java

  override val body: UExpression?
    get() = method.uastBody

  override val valueParameters: List<UParameter>
    get() = method.uastParameters

  override val functionElement: UElement
    get() = method

  override fun asLogString(): String = "ObjectLiteralUFunctionObject (${wrappedExpression.asLogString()})"

  /**
   * Only the implementing method is traversed, not the literal's other declarations.
   */
  override fun accept(visitor: UastVisitor) {
    method.accept(visitor)
  }

  override fun <D, R> accept(visitor: UastTypedVisitor<D, R>, data: D): R = method.accept(visitor, data)

  /**
   * The nearest enclosing method, not counting the expression itself, must be the implementing
   * method; reaching a lambda first gives null, so code in a nested lambda counts as outside.
   */
  override fun checkExpressionIsInsideFunction(expression: UExpression): Boolean =
    UastUtils.getParentOfType(expression, UMethod::class.java, true, ULambdaExpression::class.java, UMethod::class.java) == method

}
