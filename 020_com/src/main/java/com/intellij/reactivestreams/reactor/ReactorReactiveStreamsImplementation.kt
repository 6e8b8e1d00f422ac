/*
 * Connects Reactor to the generic reactive-streams hooks. It is available only when the project
 * has the Reactor library, and most checks ask ReactorLibraryUtil whether a type or class is a
 * Reactor publisher. The main logic is in createThrowReplacementInfo. It filters a call by method
 * name, lambda position, receiver and resolved declaring class. It then returns an object whose
 * properties are recomputed from the captured call and functional object each time they are read.
 */
package com.intellij.reactivestreams.reactor

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.util.InheritanceUtil
import com.intellij.reactivestreams.implementations.ReactiveStreamsImplementation
import com.intellij.reactivestreams.implementations.ReactiveStreamsImplementation.NonBlockingAnalysisManager
import com.intellij.reactivestreams.implementations.info.ThrowReplacementInfo
import com.intellij.reactivestreams.reactor.util.ReactorConstants
import com.intellij.reactivestreams.reactor.util.ReactorLibraryUtil
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UReferenceExpression

class ReactorReactiveStreamsImplementation : ReactiveStreamsImplementation {
  override fun isAvailable(project: Project): Boolean = ReactorLibraryUtil.hasReactorLibrary(project)
  override fun isOperatorMethodName(methodName: String?): Boolean = ReactorConstants.TRANSFORM_METHODS.contains(methodName)
  /**
   * Gives true only when the method returns a publisher and is declared either in a publisher
   * class or in one of the Kotlin extension classes below. A method with no containing class gives
   * false.
   */
  override fun shouldCheckUsageOfReturnValue(method: PsiMethod): Boolean {
    return if (ReactorLibraryUtil.isReactorPublisher(method.returnType)) {
      val containingClass = method.containingClass
      containingClass != null && (ReactorLibraryUtil.isReactorPublisher(containingClass) || containingClass.qualifiedName in extensionsClasses)
    }
    else {
      false
    }
  }

  override fun shouldBeCollapsed(callExpression: UCallExpression): Boolean {
    return ReactorLibraryUtil.isReactorPublisher(callExpression.receiverType)
  }

  /**
   * The checks run from cheapest to most costly: a name lookup, the argument position, the
   * receiver, and only then resolve. Any failed check gives null.
   */
  override fun createThrowReplacementInfo(methodCall: UCallExpression, functionalObject: UElement): ThrowReplacementInfo? {
    if (methodCall.methodName !in APPROPRIATE_METHODS) return null
    // For "using" the functional object must be the argument for parameter 1. For every other
    // accepted name it must be the argument for parameter 0.
    if (!isFunctionalObjectInRightPosition(methodCall, functionalObject)) return null

    // The receiver may be an expression of publisher type, or a reference to a publisher class
    // itself, as in a static call such as Flux.generate, whose receiver is a class reference
    // rather than a value.
    if (!ReactorLibraryUtil.isReactorPublisher(methodCall.receiverType) &&
        !isReferencesOnReactorPublisher(methodCall.receiver)) return null

    val javaPsi = methodCall.resolve()

    // The resolved method must be declared in a class that isReactorPublisher accepts. This
    // rejects same-named methods of other types.
    if (!ReactorLibraryUtil.isReactorPublisher(javaPsi?.containingClass)) return null

    return object : ThrowReplacementInfo {
      override val frameworkName: String
        get() = "Reactor"

      /**
       * handle and flatMap count as operators. generate, using and create count as factories.
       */
      override val methodType: ThrowReplacementInfo.MethodType
        get() = when (methodCall.methodName) {
        "handle", "flatMap" -> ThrowReplacementInfo.MethodType.OPERATOR
        else -> ThrowReplacementInfo.MethodType.FACTORY
      }

      /**
       * For flatMap and using, the type comes from the return type of the call that is the
       * functional object's direct parent. Mono is chosen if that type inherits Mono, otherwise
       * Flux; for example, flatMap yielding Mono<T> gives Mono. If the parent is not a call or has
       * no return type, the value is null.
       */
      override val replaceType: ThrowReplacementInfo.ReplaceType?
        get() {
        return when {
          methodCall.methodName == "flatMap" || methodCall.methodName == "using" -> {
            (functionalObject.uastParent as? UCallExpression)?.returnType?.let { returnType ->
              ThrowReplacementInfo.ReplaceType.ReplaceWithReturnType(
                "error",
                listOf(
                  "reactor.core.publisher.Mono",
                  "reactor.core.publisher.Flux"
                )
                  .firstOrNull { InheritanceUtil.isInheritor(returnType, it) } ?: "reactor.core.publisher.Flux")
            }
          }
          else -> {
            // For handle, generate and create, the error is raised through a lambda parameter:
            // parameter 1 for handle, parameter 0 otherwise.
            ThrowReplacementInfo.ReplaceType.ReplaceWithMethodCallType("error", lambdaParameterIndexByMethod(methodCall))
          }
        }
      }

      override val callExpression: UCallExpression
        get() = methodCall
    }
  }

  override fun getBlockingNonBlockingAnalysisManager(): NonBlockingAnalysisManager =
    ReactorNonBlockingAnalysisManager()

  override fun getPublisherImplementationsTypes(): Iterable<String> = ReactorConstants.ALL_REACTIVE_ROOT_TYPES

  /**
   * No interface types are reported. The publisher types come only from
   * getPublisherImplementationsTypes.
   */
  override fun getPublisherInterfacesTypes(): Iterable<String> = emptyList()

  /**
   * USING_LAMBDA_INDEX is an argument position within the call. HANDLE_LAMBDA_PARAMETER_INDEX is a
   * parameter position within the lambda. Both are 1, but they are not interchangeable.
   */
  private val USING_LAMBDA_INDEX = 1
  private val HANDLE_LAMBDA_PARAMETER_INDEX = 1

  private fun lambdaIndexByMethod(methodCall: UCallExpression): Int =
    if (methodCall.methodName == "using") USING_LAMBDA_INDEX else 0

  private fun lambdaParameterIndexByMethod(methodCall: UCallExpression): Int =
    if (methodCall.methodName == "handle") HANDLE_LAMBDA_PARAMETER_INDEX else 0

  private fun isFunctionalObjectInRightPosition(methodCall: UCallExpression, argument: UElement): Boolean {
    return methodCall.getArgumentForParameter(lambdaIndexByMethod(methodCall)) == argument
  }

  /**
   * These are the only names createThrowReplacementInfo accepts. methodType and replaceType then
   * branch on subsets of this set.
   */
  private val APPROPRIATE_METHODS = setOf("handle", "flatMap", "generate", "using", "create")

  /**
   * Gives true only for a reference that resolves to a PsiClass accepted by isReactorPublisher. A
   * null receiver, a non-reference, an unresolved reference or a non-class target gives false. The
   * inner return exits the whole function.
   */
  private fun isReferencesOnReactorPublisher(expression: UExpression?): Boolean {
    return (expression as? UReferenceExpression)?.resolve()?.let { it as? PsiClass }?.let {
      return ReactorLibraryUtil.isReactorPublisher(it)
    } ?: false
  }
}

/**
 * The classes of Reactor's Kotlin extension functions, whose methods give publishers too.
 */
private val extensionsClasses = setOf("reactor.kotlin.core.publisher.FluxExtensionsKt", "reactor.kotlin.core.publisher.MonoExtensionsKt")
