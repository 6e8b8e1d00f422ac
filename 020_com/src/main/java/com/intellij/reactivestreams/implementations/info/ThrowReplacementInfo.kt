package com.intellij.reactivestreams.implementations.info

import com.intellij.reactivestreams.uast.ex.UCallExpressionContext

/**
 * Describes how a 'throw'-like call can be rewritten for a specific reactive framework.
 */
interface ThrowReplacementInfo : UCallExpressionContext {
  /**
   * Framework-specific replacement for a [MethodType.FACTORY] 'throw'-like initially found call expression (method call or constructor).
   * If it is null then implementation cannot replace the original method with anything and the processing should be stopped.
   */
  val replaceType: ReplaceType?

  /**
   * [callExpression] in context of a [MethodType].
   */
  val methodType: MethodType

  /**
   * Name of the processing reactive framework.
   */
  val frameworkName: String

  /**
   * Type of method call in context of reactive streams lifecycle.
   */
  enum class MethodType(private val stringRepresentation: String) {
    /**
     * [callExpression] is a 'raw' factory method call or constructor invocation
     * without framework-specific wrapper (e.g. Mono, Observable, Uni).
     */
    FACTORY("factory"),

    /**
     * [callExpression] is an operator call, i.e. it returns a wrapped reactive framework type
     * that will evaluate specific statement when a wrapped value is received.
     */
    OPERATOR("operator");

    /**
     * Yields the lowercase name, "factory" or "operator", instead of the constant name.
     */
    override fun toString() = stringRepresentation
  }

  /**
   * The replacement call is identified by methodName. The subclass decides whether it takes a
   * reference (referenceName) or a lambda taken from the parameter at lambdaParameterIndex of the
   * original call.
   */
  sealed class ReplaceType(val methodName: String) {
    /**
     * Constant replacement - the method should be replaced with a reference.
     */
    class ReplaceWithReturnType(
      methodName: String,
      val referenceName: String
    ) : ReplaceType(methodName)

    // TODO: May have a single type of replacement: calling parameter lambda
    /**
     * Number of a parameter from the [ThrowReplacementInfo.callExpression] to process.
     */
    class ReplaceWithMethodCallType(
      methodName: String,
      val lambdaParameterIndex: Int
    ) : ReplaceType(methodName)
  }
}
