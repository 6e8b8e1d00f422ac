/*
 * Holds the Reactor rules for non-blocking analysis. It picks out the argument of then/thenMany
 * and recognises scheduling operators on Reactor publishers, using name sets and predicates chosen
 * by SchedulingType. It also finds each operator's Scheduler argument and judges whether that
 * scheduler is non-blocking.
 */
package com.intellij.reactivestreams.reactor

import com.intellij.reactivestreams.implementations.ReactiveStreamsImplementation
import com.intellij.reactivestreams.implementations.info.SchedulingMethodCallInfo
import com.intellij.reactivestreams.implementations.info.SchedulingType
import com.intellij.reactivestreams.reactor.util.ReactorLibraryUtil
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UQualifiedReferenceExpression
import org.jetbrains.uast.analysis.Dependency

internal class ReactorNonBlockingAnalysisManager : ReactiveStreamsImplementation.NonBlockingAnalysisManager {

    private val SCHEDULERS_PARALLEL = "Schedulers.parallel()"
    private val PUBLISH_ON_LIKE_METHODS_NAMES = sortedSetOf("publishOn", "delay", "delayElement", "delayElements",
        "delaySequence", "runOn", "interval")
    /**
     * Operators in this set produce no info when their resolved overload has no Scheduler
     * parameter, while other operators such as delay still produce info with a null scheduler
     * call.
     */
    private val MUST_HAVE_SCHEDULER_ARGUMENT = setOf("publishOn", "subscribeOn", "runOn")
    private val PUBLISH_ON_PREDICATE = { name: String? ->
        name != null && name in PUBLISH_ON_LIKE_METHODS_NAMES
    }
    private val SUBSCRIBE_ON_PREDICATE = { name: String? -> name == "subscribeOn" }

    private val ALL_SCHEDULING_METHODS_PREDICATE = { it: String? -> PUBLISH_ON_PREDICATE(it) || SUBSCRIBE_ON_PREDICATE(it) }

    /**
     * Only arguments of then or thenMany called on a Reactor publisher class can be analysed, and
     * every other case yields null.
     */
    override fun getAnalysableArgument(argumentDependency: Dependency.ArgumentDependency): UElement? {
        return argumentDependency.takeIf {
            it.call.methodName == "then" || it.call.methodName == "thenMany"
        }?.takeIf {
            ReactorLibraryUtil.isReactorPublisher(it.call.resolve()?.containingClass)
        }?.element
    }

    override fun getSchedulingMethodInfo(expression: UCallExpression, schedulingType: SchedulingType): SchedulingMethodCallInfo? {
        return expression
            .takeIf { getAsPredicate(schedulingType)(it.methodName) }
            ?.takeIf { ReactorLibraryUtil.isReactorPublisher(it.resolve()?.containingClass) }
            ?.let { call ->
                val schedulerArgument = getSchedulerArgument(call)
                // For example, publishOn resolved to an overload with no Scheduler parameter
                // returns null, while delay(Duration) goes on with no scheduler.
                if (schedulerArgument == null && call.methodName in MUST_HAVE_SCHEDULER_ARGUMENT) {
                    return null
                }
                // Only a qualified call that resolves into reactor.core.scheduler.Schedulers, such
                // as Schedulers.boundedElastic(), is kept, so a scheduler passed in a variable
                // gives a null schedulerCall.
                val schedulerCall = (schedulerArgument as? UQualifiedReferenceExpression)
                    ?.selector
                    ?.let { it as? UCallExpression }
                    ?.takeIf { it.resolve()?.containingClass?.qualifiedName == "reactor.core.scheduler.Schedulers" }
                SchedulingMethodCallInfo(
                        call,
                        schedulerCall,
                        isNonBlockingScheduler(schedulerCall),

                        SCHEDULERS_PARALLEL)
            }
    }

    /**
     * A missing scheduler call counts as non-blocking. Otherwise the lowercased method name must
     * contain "single" or "parallel", so single() and newParallel(...) pass, while
     * boundedElastic() and a null name fail.
     */
    private fun isNonBlockingScheduler(schedulerCall: UCallExpression?): Boolean {
        return schedulerCall == null ||
                schedulerCall.methodName?.toLowerCase().let {
                    it?.contains("single") == true || it?.contains("parallel") == true
                }

    }


    /**
     * Takes the index of the first parameter whose canonical type is exactly Scheduler and maps it
     * to the argument at the call site, and returns null if the call does not resolve or has no
     * such parameter.
     */
    private fun getSchedulerArgument(call: UCallExpression): UExpression? {
        val psi = call.resolve() ?: return null
        val scheduler = psi.parameterList.parameters
            .mapIndexed { index, param ->
                index to param
            }
            .firstOrNull { (_, param) ->
                param.type.getCanonicalText(false) ==
                        "reactor.core.scheduler.Scheduler"
            }?.first ?: return null
        return call.getArgumentForParameter(scheduler)
    }

    private fun getAsPredicate(schedulingType: SchedulingType): (String?) -> Boolean = when (schedulingType) {
        SchedulingType.NEXT_OPERATORS -> PUBLISH_ON_PREDICATE
        SchedulingType.ALL_CHAIN -> SUBSCRIBE_ON_PREDICATE
        // ALL accepts any name that matches either the publishOn-like set or subscribeOn.
        SchedulingType.ALL -> ALL_SCHEDULING_METHODS_PREDICATE
    }
}
