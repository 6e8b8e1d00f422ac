package com.intellij.frameworks.reactor.inspections

import com.intellij.frameworks.reactor.util.isReactorPublisher
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UQualifiedReferenceExpression
import org.jetbrains.uast.UReferenceExpression
import java.util.TreeSet

/**
 * Operators that move downstream signals onto another scheduler; "delay" and "interval" variants
 * count because they emit on a scheduler thread.
 */
internal val PUBLISH_ON_LIKE_METHODS_NAMES: TreeSet<String> = sortedSetOf("publishOn", "delay",
                                                                          "delayElement", "delayElements", "delaySequence", "runOn", "interval")
/**
 * For these operators a missing Scheduler argument means the call cannot be analysed, so no info
 * is returned.
 */
private val MUST_HAVE_SCHEDULER_ARGUMENT = setOf("publishOn", "subscribeOn", "runOn")
internal val PUBLISH_ON_PREDICATE: (String?) -> Boolean = {
  it in PUBLISH_ON_LIKE_METHODS_NAMES
}
/**
 * Operators that affect where subscription happens, so they change the upstream thread rather than
 * the downstream one.
 */
internal val SUBSCRIBE_ON_PREDICATE: (String?) -> Boolean = {
  it == "subscribeOn" || it == "delaySubscription"
}
internal val ALL_SCHEDULING_METHODS_PREDICATE: (String?) -> Boolean = {
  PUBLISH_ON_PREDICATE(it) || SUBSCRIBE_ON_PREDICATE(it)
}

/**
 * Returns "ClassName.method", or null when the method has no containing class or the class is
 * anonymous.
 */
internal fun PsiMethod.getNameWithClassName(): String? {
  val containingClass = containingClass ?: return null
  val className = containingClass.name ?: return null
  return "$className.$name"
}

/**
 * @return [SchedulingMethodCallInfo] for scheduling method for select methods by predicate.
 * Scheduler call is present only if it is a call to a method of `Schedulers`.
 * Example: target function `subscribeOn(Schedulers.single())` returns
 * `SchedulingMethodCallInfo("subscribeOn(Schedulers.single())", "Schedulers.single()")`.
 */
internal fun UQualifiedReferenceExpression.getSchedulingMethod(
  methodPredicate: (String?) -> Boolean): SchedulingMethodCallInfo? {
  // check that we're working with Flux::publishOn() or Mono::subscribeOn()
  val schedulingMethodCall = selector as? UCallExpression ?: return null
  if (!methodPredicate(schedulingMethodCall.methodName))
    return null
  // A static call such as Flux.interval has a class reference as receiver with no publisher type,
  // so the resolved class is checked too.
  if (!receiver.expressionType.isReactorPublisher()) {
    val resolvedClass = (receiver as? UReferenceExpression)?.resolve() as? PsiClass
    if (!resolvedClass.isReactorPublisher())
      return null
  }

  val schedulerExpression = schedulingMethodCall.getSchedulerArgument()
  if (schedulerExpression == null && schedulingMethodCall.methodName in MUST_HAVE_SCHEDULER_ARGUMENT)
    return null
  // Only a qualified call like Schedulers.single() is recognised; a variable or field holding a
  // Scheduler yields a null scheduler call.
  val schedulerCall = (schedulerExpression as? UQualifiedReferenceExpression)?.selector as? UCallExpression
  val schedulerMethodCall = if (schedulerCall?.resolve()?.containingClass?.qualifiedName == "reactor.core.scheduler.Schedulers")
    schedulerCall
  else
    null
  return SchedulingMethodCallInfo(schedulingMethodCall, schedulerMethodCall)
}

/**
 * @return the argument passed for the `Scheduler` parameter of the resolved method or `null` if there's no such parameter
 */
private fun UCallExpression.getSchedulerArgument(): UExpression? {
  // The argument is found by the resolved parameter position, so it still works for overloads
  // where the Scheduler is not the first parameter.
  val resolvedMethod = resolve() ?: return null
  val schedulerParamIndex = resolvedMethod.parameterList.parameters.withIndex()
                              .firstOrNull { (_, param) ->
                                param.type.getCanonicalText(false) == "reactor.core.scheduler.Scheduler"
                              }
                              ?.index ?: return null
  return getArgumentForParameter(schedulerParamIndex)
}

internal fun UQualifiedReferenceExpression.isSchedulingOnNonBlockingScope(
  methodPredicate: (String?) -> Boolean): Boolean {
  val (_, schedulerMethodCall) = getSchedulingMethod(methodPredicate)
                                 ?: return false
  // no explicit scheduler call counts as non-blocking
  if (schedulerMethodCall == null)
    return true
  val schedulerMethodName = schedulerMethodCall.methodName
                              ?: return false

  // Case-insensitive substring match, so both "single" and "newSingle" or "newParallel" count as
  // non-blocking.
  return schedulerMethodName.toLowerCase().let {
    "single" in it || "parallel" in it
  }
}

/**
 * An empty or null list gives false, because without any arguments nothing is proven possibly
 * blocking.
 */
private inline fun <T> List<T>?.allDeclaredPossiblyBlocking(
  mapper: (T) -> Scope): Boolean =
  !this.isNullOrEmpty()
  && this.all { schedulerArgument -> mapper(schedulerArgument) is Scope.DeclaredPossiblyBlocking }

internal fun List<Scope>?.allDeclaredPossiblyBlocking() = this.allDeclaredPossiblyBlocking { it }

private inline fun <T> Iterable<T>?.findNonBlocking(mapper: (T) -> Scope): T? =
  this?.firstOrNull { mapper(it) is Scope.NonBlocking }

internal fun Iterable<Scope>?.findNonBlocking(): Scope? = this.findNonBlocking { it }
