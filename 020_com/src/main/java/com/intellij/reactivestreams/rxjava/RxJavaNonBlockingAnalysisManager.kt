/*
 * Tells the non-blocking analysis, for one RxJava version, which calls switch schedulers and
 * whether the chosen scheduler is non-blocking. getSchedulingMethodInfo filters a call by method
 * name for the requested scheduling type and resolves it. It reads the string value of the
 * version's SCHEDULER_SUPPORT annotation and maps it to an RxSchedulingType. For "custom" methods
 * it inspects the Scheduler argument and accepts only Schedulers.single() or
 * Schedulers.computation(). Only Computation and Single are reported as non-blocking.
 * getAnalysableArgument separately lets the analysis follow the argument of Completable.andThen.
 */
package com.intellij.reactivestreams.rxjava

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.psi.PsiMethod
import com.intellij.psi.util.InheritanceUtil
import com.intellij.reactivestreams.implementations.ReactiveStreamsImplementation
import com.intellij.reactivestreams.implementations.info.SchedulingMethodCallInfo
import com.intellij.reactivestreams.implementations.info.SchedulingType
import com.intellij.reactivestreams.rxjava.util.RxJavaVersion
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.analysis.Dependency.ArgumentDependency

internal class RxJavaNonBlockingAnalysisManager(private val rxJavaVersion: RxJavaVersion)
    : ReactiveStreamsImplementation.NonBlockingAnalysisManager {

    private val OBSERVE_ON_PREDICATE: (String?) -> Boolean = ObserveOnPredicate
    private val SUBSCRIBE_ON_PREDICATE: (String?) -> Boolean = SubscribeOnPredicate
    /**
     * Accepts a method name that matches either the observe-on or the subscribe-on predicate.
     */
    private val ALL_PREDICATE: (String?) -> Boolean = { OBSERVE_ON_PREDICATE(it) || SUBSCRIBE_ON_PREDICATE(it) }

    /**
     * Only an andThen call whose resolved method belongs to a Completable subclass exposes its
     * argument element; every other dependency yields null.
     */
    override fun getAnalysableArgument(argumentDependency: ArgumentDependency): UElement? {
        return when {
            argumentDependency.call.methodName == "andThen"
                    && InheritanceUtil.isInheritor(argumentDependency.call.resolve()?.containingClass, rxJavaVersion.classes.COMPLETABLE) -> argumentDependency.element
            else -> null
        }
    }

    private val SchedulingType.asPredicate: (String?) -> Boolean
        get() = when (this) {
            SchedulingType.NEXT_OPERATORS -> OBSERVE_ON_PREDICATE
            SchedulingType.ALL_CHAIN -> SUBSCRIBE_ON_PREDICATE
            SchedulingType.ALL -> ALL_PREDICATE
        }

    override fun getSchedulingMethodInfo(expression: UCallExpression, schedulingType: SchedulingType): SchedulingMethodCallInfo? {
        // The cheap name filter runs before resolve, so most calls are rejected without resolving
        // them.
        if (!schedulingType.asPredicate(expression.methodName)) return null

        val resolvedMethod = expression.resolve() ?: return null

        val annotation = resolvedMethod.annotations.find {
            it.hasQualifiedName(rxJavaVersion.classes.SCHEDULER_SUPPORT)
        } ?: return null

        // Reads the annotation's default value attribute. A missing or non-string value returns
        // null, and so does a prefixed name that valueOf does not know, e.g. "io.reactivex:foo".
        val stringAttributeRxSchedulingType = annotation.findDeclaredAttributeValue(null)?.let {
            AnnotationUtil.getStringAttributeValue(it)?.let(this::getTypeFromString)
                    ?: return null
        } ?: return null

        // Both None and Unknown stop here, e.g. "none" → None → null; an unprefixed unrecognized
        // string gives Unknown → null.
        if (stringAttributeRxSchedulingType.isUnknown) return null

        // For example, "io.reactivex:computation" gives Computation(null) with no scheduler
        // expression, while "custom" defers to the call's Scheduler argument.
        val rxSchedulingType: RxSchedulingType? = when (stringAttributeRxSchedulingType) {
            // the actual scheduler of a custom one is taken from the Scheduler argument of the call
            RxSchedulingType.Custom -> {
                getSchedulerByParameter(expression, resolvedMethod)
            }
            else -> stringAttributeRxSchedulingType
        }

        // Io, Trampoline and NewThread still produce info, but with isNonBlocking false and an
        // empty schedulerInfo.
        return rxSchedulingType?.toSchedulingMethodCallInfo(expression)
    }

    private fun getSchedulerByParameter(callExpression: UCallExpression, resolvedMethod: PsiMethod): RxSchedulingType? {
        // Matches the first parameter whose canonical type text equals the Scheduler class name
        // exactly. If there is no such parameter, or the call has no argument for it, the result
        // is null.
        val ind = resolvedMethod.parameterList.parameters.indexOfFirst { psiParameter ->
            psiParameter.type.getCanonicalText(false) == rxJavaVersion.classes.SCHEDULER
        }

        if (ind < 0) return null

        return callExpression
                .getArgumentForParameter(ind)
                ?.let { ReactiveStreamsUtils.getCallExpressionSelectorOrThis(it) }
                ?.getRxSchedulingType()
    }

    /**
     * Only a call that resolves into the Schedulers class and is named single or computation
     * yields a type, and that type carries this call as its scheduler. For example,
     * Schedulers.io() gives null, so the custom method produces no info.
     */
    private fun UCallExpression.getRxSchedulingType(): RxSchedulingType? {
        val resolved = this.resolve()
        if (resolved?.containingClass?.qualifiedName == rxJavaVersion.classes.SCHEDULERS) {
            return when (this.methodName) {
                RxSchedulingType.SINGLE_SCHEDULER -> RxSchedulingType.Single(this)
                RxSchedulingType.COMPUTATION_SCHEDULER -> RxSchedulingType.Computation(this)
                else -> null
            }
        }
        return null
    }

    /**
     * The exact "none" and "custom" values are checked before prefixed names. Any string with
     * neither form becomes Unknown rather than null.
     */
    private fun getTypeFromString(stringValue: String): RxSchedulingType? {
        return when {
            stringValue == RxSchedulingType.NONE_SCHEDULER -> {
                RxSchedulingType.None
            }
            stringValue == RxSchedulingType.CUSTOM_SCHEDULER -> {
                RxSchedulingType.Custom
            }
            stringValue.startsWith(RxSchedulingType.RX_JAVA_SCHEDULER_PREFIX) -> {
                RxSchedulingType.valueOf(stringValue.removePrefix(RxSchedulingType.RX_JAVA_SCHEDULER_PREFIX))
            }
            else -> {
                RxSchedulingType.Unknown
            }
        }
    }

    /**
     * scheduler holds the Schedulers call when one was matched in the code, and schedulerInfo is
     * the label passed on in SchedulingMethodCallInfo.
     */
    private sealed class RxSchedulingType(open val scheduler: UCallExpression? = null,
                                          open val schedulerInfo: String = "") {

        private val isNonBlocking: Boolean
            get() = this is Computation || this is Single

        /**
         * None counts as unknown too, so a method annotated "none" is treated like an unrecognized
         * value.
         */
        val isUnknown: Boolean
            get() = this is None || this is Unknown

        open fun toSchedulingMethodCallInfo(uCallExpression: UCallExpression): SchedulingMethodCallInfo? {
            return if (isUnknown) {
                null
            } else {
                SchedulingMethodCallInfo(uCallExpression, scheduler, isNonBlocking, schedulerInfo)
            }
        }

        object None : RxSchedulingType()

        object Custom : RxSchedulingType()

        /**
         * scheduler is the matched Schedulers.computation() call, or null when the type came from
         * the annotation string alone.
         */
        class Computation(override val scheduler: UCallExpression?) : RxSchedulingType(schedulerInfo = SCHEDULERS_COMPUTATION_METHOD)

        class Single(override val scheduler: UCallExpression?) : RxSchedulingType(schedulerInfo = SCHEDULERS_SINGLE_METHOD)

        object Io : RxSchedulingType()

        object Trampoline : RxSchedulingType()

        object NewThread : RxSchedulingType()

        object Unknown : RxSchedulingType()

        companion object {
            const val NONE_SCHEDULER = "none"
            const val CUSTOM_SCHEDULER = "custom"

            const val COMPUTATION_SCHEDULER = "computation"
            const val SINGLE_SCHEDULER = "single"
            const val NEW_THREAD_SCHEDULER = "new-thread"
            const val IO_SCHEDULER = "io"
            const val TRAMPOLINE_SCHEDULER = "trampoline"

            const val RX_JAVA_SCHEDULER_PREFIX = "io.reactivex:"

            const val SCHEDULERS_COMPUTATION_METHOD = "Schedulers.computation"
            const val SCHEDULERS_SINGLE_METHOD = "Schedulers.single"

            /**
             * Maps the part after the "io.reactivex:" prefix. Unrecognized suffixes give null,
             * which is distinct from Unknown, the value used for strings that lack the prefix.
             */
            fun valueOf(stringValue: String): RxSchedulingType? {
                return when (stringValue) {
                    SINGLE_SCHEDULER -> Single(null)
                    NEW_THREAD_SCHEDULER -> NewThread
                    IO_SCHEDULER -> Io
                    COMPUTATION_SCHEDULER -> Computation(null)
                    TRAMPOLINE_SCHEDULER -> Trampoline
                    else -> null
                }
            }
        }
    }
}
