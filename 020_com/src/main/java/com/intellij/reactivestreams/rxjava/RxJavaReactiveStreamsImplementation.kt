/*
 * Connects RxJava to the reactive streams framework by delegating library detection, type checks
 * and class-name lists to the abstract rxJavaVersion that subclasses supply. Its main work is
 * describing how a throw inside a lambda passed to an RxJava publisher call can be replaced. If
 * the lambda returns a publisher, the throw becomes "error" on the matching RxJava type. Otherwise
 * it becomes "onError" on the lambda's first emitter parameter. Both paths mark the call as
 * FACTORY or OPERATOR by whether the resolved method is static, and wrap the result in
 * RxJavaThrowReplacementInfo.
 */
package com.intellij.reactivestreams.rxjava

import com.intellij.lang.jvm.JvmModifier
import com.intellij.openapi.project.Project
import com.intellij.psi.GenericsUtil
import com.intellij.psi.LambdaUtil
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiType
import com.intellij.psi.util.InheritanceUtil
import com.intellij.psi.util.MethodSignature
import com.intellij.reactivestreams.implementations.ReactiveStreamsImplementation
import com.intellij.reactivestreams.implementations.info.ThrowReplacementInfo
import com.intellij.reactivestreams.rxjava.util.RxJavaVersion
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UastUtils

/**
 * Subclasses supply only rxJavaVersion; every version-specific check and class name below is read
 * from it.
 */
abstract class RxJavaReactiveStreamsImplementation : ReactiveStreamsImplementation {
    abstract val rxJavaVersion: RxJavaVersion

    override fun isAvailable(project: Project): Boolean = rxJavaVersion.hasRxJavaLibraryInProject(project)

    /**
     * Return values are tracked only when two things hold: the method's class is an RxJava
     * publisher implementation or its qualified name passes isInRxExtension, and the declared
     * return type is a publisher.
     */
    override fun shouldCheckUsageOfReturnValue(method: PsiMethod): Boolean {
        return (rxJavaVersion.isRxPublisherImplementation(method.containingClass)
                || rxJavaVersion.isInRxExtension(method.containingClass?.qualifiedName))
                && ReactiveStreamsUtils.isPublisher(method.returnType)
    }

    /**
     * Every method name is treated as an operator
     */
    override fun isOperatorMethodName(methodName: String?): Boolean = true

    override fun getBlockingNonBlockingAnalysisManager(): ReactiveStreamsImplementation.NonBlockingAnalysisManager =
        RxJavaNonBlockingAnalysisManager(rxJavaVersion)

    /**
     * Describes how a throw inside [functionalObject] passed to [methodCall] can be replaced
     * @return ThrowReplacementInfo that represents a way to replace the throw, or `null` if none is found
     */
    override fun createThrowReplacementInfo(methodCall: UCallExpression, functionalObject: UElement): ThrowReplacementInfo? {
        // We care only about RxJava Publishers
        if (!rxJavaVersion.isRxPublisherImplementation(methodCall.returnType)) return null

        // Returning a publisher is not enough: the resolved method's declaring class must also be
        // an RxJava publisher implementation, or the result is null.
        val methodResolved = methodCall.resolve()
        if (!rxJavaVersion.isRxPublisherImplementation(methodResolved?.containingClass)) return null

        // Maps the lambda argument to the parameter it fills. A non-expression element, an
        // unmatched argument or a non-functional parameter type gives null.
        val functionalType = (functionalObject as? UExpression)
                ?.let { UastUtils.getParameterForArgument(methodCall, it) }
                ?.type
                ?.takeIf { LambdaUtil.isFunctionalType(it) } ?: return null
        // Resolves the call again; an unresolvable call gives null here.
        val methodType = getMethodType(methodCall) ?: return null

        val functionalInterfaceReturnType = LambdaUtil.getFunctionalInterfaceReturnType(functionalType)

        // A lambda that returns a publisher gets an "error" replacement. For example, a raw return
        // type equal to SINGLE_SOURCE names the SINGLE class.
        if (ReactiveStreamsUtils.isPublisher(functionalInterfaceReturnType)) {
            val publisherType = GenericsUtil.eliminateWildcards(functionalInterfaceReturnType)
            // Any publisher type outside the five names handled by getReferenceNameByType gives
            // null.
            val referencePublisherName = getReferenceNameByType(publisherType) ?: return null
            val replaceType = ThrowReplacementInfo.ReplaceType.ReplaceWithReturnType("error", referencePublisherName)

            return RxJavaThrowReplacementInfo(
                replaceType,
                methodType,
                methodCall,
                rxJavaVersion.frameworkName
            )
        }

        // Getting to all parameters
        val resolvedGenericFunctionalType = (functionalType as? PsiClassType)
                ?.resolveGenerics()?.substitutor
                ?.let { LambdaUtil.getFunctionalInterfaceMethod(functionalType)?.getSignature(it) }
                ?: return null

        // The signature comes from the lambda type's generic substitutor, so parameter types are
        // concrete before the EMITTER check. The first matching parameter wins: a lambda whose
        // only parameter is an emitter gives index 0, and a lambda with none gives null.
        val emitterIndex = findEmitterIndex(resolvedGenericFunctionalType) ?: return null
        val replaceType = ThrowReplacementInfo.ReplaceType.ReplaceWithMethodCallType("onError", emitterIndex)
        return RxJavaThrowReplacementInfo(
            replaceType,
            methodType,
            methodCall,
            rxJavaVersion.frameworkName
        )
    }

    /**
     * Static methods count as FACTORY, every other resolved method as OPERATOR, and an unresolved
     * call gives null.
     */
    private fun getMethodType(callExpression: UCallExpression): ThrowReplacementInfo.MethodType? {
        val reference = callExpression.resolve() ?: return null
        if (reference.hasModifier(JvmModifier.STATIC)) return ThrowReplacementInfo.MethodType.FACTORY

        return ThrowReplacementInfo.MethodType.OPERATOR
    }

    /**
     * Finds Emitters index in function object
     */
    private fun findEmitterIndex(signature: MethodSignature): Int? =
        signature.parameterTypes
            .withIndex()
            .find { InheritanceUtil.isInheritor(it.value, rxJavaVersion.classes.EMITTER) }
            ?.index


    /**
     * Compares the raw canonical name of a source interface and returns the RxJava type whose
     * "error" is used. Publisher maps to FLOWABLE; any other name, or a non-class type, gives
     * null.
     */
    private fun getReferenceNameByType(type: PsiType): String? {
        return when ((type as? PsiClassType)?.rawType()?.canonicalText) {
            rxJavaVersion.classes.OBSERVABLE_SOURCE -> rxJavaVersion.classes.OBSERABLE
            rxJavaVersion.classes.SINGLE_SOURCE -> rxJavaVersion.classes.SINGLE
            rxJavaVersion.classes.MAYBE_SOURCE -> rxJavaVersion.classes.MAYBE
            rxJavaVersion.classes.COMPLETABLE_SOURCE -> rxJavaVersion.classes.COMPLETABLE
            "org.reactivestreams.Publisher" -> rxJavaVersion.classes.FLOWABLE
            else -> null
        }
    }

    /**
     * A call is collapsed only when its receiver type is an RxJava publisher implementation.
     */
    override fun shouldBeCollapsed(callExpression: UCallExpression): Boolean = rxJavaVersion.isRxPublisherImplementation(callExpression.receiverType)

    override fun getPublisherImplementationsTypes(): Iterable<String> = rxJavaVersion.classes.PUBLISHERS_IMPLEMENTATIONS
    override fun getPublisherInterfacesTypes(): Iterable<String> = rxJavaVersion.classes.PUBLISHERS_INTERFACES
}
