/*
 * Decides whether a call inside a lambda passed to a Reactor transform operator runs on a
 * non-blocking scheduler, by walking the local-usage dependency graph of the enclosing method.
 * isCalledInNonBlockingScope gates the check and hands the operator call to calculateScope.
 * calculateScope first walks upstream through getScopeByDependencies and, only when that is not
 * decisive, downstream through getScopeByDependants. Both walks share a per-method
 * NonBlockingAnalysisCache with separate up and down entries, and both abort with
 * TooDeepRecursionException once depth passes the registry limit. The helpers at the bottom
 * recognise publishOn-like and subscribeOn-like calls and their Schedulers argument, and the quick
 * fix reruns the same analysis to jump to the scheduling call it found.
 */
package com.intellij.frameworks.reactor.inspections

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.frameworks.reactor.ReactorCoreBundle
import org.jetbrains.uast.analysis.Dependency
import org.jetbrains.uast.analysis.Dependent
import org.jetbrains.uast.analysis.UastLocalUsageDependencyGraph
import com.intellij.frameworks.reactor.settings.ReactorSettings
import com.intellij.frameworks.reactor.util.ReactorConstants
import com.intellij.frameworks.reactor.util.isReactorPublisher
import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiElement
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UQualifiedReferenceExpression
import org.jetbrains.uast.getContainingUMethod
import org.jetbrains.uast.getParentOfType
import org.jetbrains.uast.getQualifiedParentOrThis
import org.jetbrains.uast.toUElement
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UReferenceExpression
import java.util.TreeSet

/**
 * Stateless apart from the logger and the depth limit; all per-method results live in
 * NonBlockingAnalysisCache, so calls for different methods do not interfere here.
 */
@Suppress("UnstableApiUsage")
object ReactorNonBlockingSchedulerChecker {

  private val LOG = Logger.getInstance(ReactorNonBlockingSchedulerChecker::class.java)

  /**
   * Read once, when the object is first initialised, so later registry changes are not seen until
   * restart.
   */
  private val maxRecursionDepth: Int =
    Registry.intValue("reactor.non.blocking.scheduler.checker.max.recursion.limit", 300)

  /**
   * Returns NonBlocking only when every gate passes and the scope analysis proves a non-blocking
   * scheduler; every other path, including hitting the depth limit, yields Unknown rather than a
   * negative answer.
   */
  fun isCalledInNonBlockingScope(callExpression: UCallExpression): ReactorBlockingScopeCheckResult {
    val sourcePsi = callExpression.sourcePsi ?: return ReactorBlockingScopeCheckResult.Unknown
    sourcePsi.project.run {
      val settings = ReactorSettings.getInstance(this)
      if (settings == null || !settings.isAdvancedNonBlockingAnalysisEnabled) {
        return ReactorBlockingScopeCheckResult.Unknown
      }
      // Strict search: the call must sit inside a lambda, and that lambda's direct parent must be
      // the operator call, e.g. the flatMap in flux.flatMap { blockingCall() }.
      val lambda = callExpression.getParentOfType<ULambdaExpression>(true) ?: return ReactorBlockingScopeCheckResult.Unknown
      val operatorCall = lambda.uastParent as? UCallExpression ?: return ReactorBlockingScopeCheckResult.Unknown
      if (operatorCall.methodName !in ReactorConstants.TRANSFORM_METHODS) {
        return ReactorBlockingScopeCheckResult.Unknown
      }
      val method = operatorCall.resolve()
      // Both the declaring class and the return type must be publishers, so the analysis always
      // starts from a node that is itself a publisher in the chain.
      if (!method?.containingClass.isReactorPublisher() || !operatorCall.returnType.isReactorPublisher()) {
        return ReactorBlockingScopeCheckResult.Unknown
      }
      val containingUMethod = callExpression.getContainingUMethod() ?: return ReactorBlockingScopeCheckResult.Unknown
      val dependencyGraph = UastLocalUsageDependencyGraph.getGraphByUElement(containingUMethod) ?: return ReactorBlockingScopeCheckResult.Unknown
      val analysisCache = NonBlockingAnalysisCache.getCache(containingUMethod) ?: return ReactorBlockingScopeCheckResult.Unknown
      // The analysis starts at the operator call, not at the blocking call, because the scheduler
      // is a property of the publisher chain the lambda belongs to.
      return try {
        when (calculateScope(analysisCache, dependencyGraph, operatorCall)) {
          is Scope.NonBlocking -> ReactorBlockingScopeCheckResult.NonBlocking(arrayOf(FindCauseBecauseSchedulingFix))
          else -> ReactorBlockingScopeCheckResult.Unknown
        }
      }
      catch (e: TooDeepRecursionException) {
        return ReactorBlockingScopeCheckResult.Unknown
      }
    }
  }

  /**
   * A single shared instance with suppression and stack-trace capture disabled, so throwing it out
   * of deep recursion costs no stack walk.
   */
  private object TooDeepRecursionException : RuntimeException("too deep recursion while traversing graph", null, false, false)

  private fun checkDepth(depth: Int) {
    /**
     * Strictly greater, so with the default limit depth 300 is still analysed and depth 301 aborts
     * the whole calculation.
     */
    if (depth > maxRecursionDepth) {
      LOG.info("too deep recursion: $depth, max is $maxRecursionDepth")
      throw TooDeepRecursionException
    }
  }

  /**
   * Upstream wins when it finds a non-blocking publishOn or a declared possibly blocking
   * scheduler. Otherwise a decisive downstream result (NonBlocking or DeclaredPossiblyBlocking)
   * wins. Otherwise the upstream result is kept, which may still be a SUBSCRIBED_ON NonBlocking or
   * Unknown.
   */
  private fun calculateScope(cache: NonBlockingAnalysisCache, dependencyGraph: UastLocalUsageDependencyGraph, element: UElement): Scope {
    val scopeBefore = getScopeByDependencies(cache, dependencyGraph, element, 0)
    if (scopeBefore is Scope.NonBlocking && scopeBefore.type == SchedulingType.PUBLISHED_ON ||
        scopeBefore is Scope.DeclaredPossiblyBlocking) {
      return scopeBefore
    }
    // Depth -1 marks the initial lastScope as older than any real level, so an Unknown found with
    // nothing downstream is cached as Unknown for the start element.
    val (scopeAfter) = getScopeByDependants(cache, dependencyGraph, element, 0, ScopeWithDepth(Scope.Unknown, -1))
    if (scopeAfter != Scope.DeclaredPossiblyBlocking && scopeAfter !is Scope.NonBlocking) {
      return scopeBefore
    }
    return scopeAfter
  }

  /**
   * Depth records the level at which a scope was established, which getScopeByDependants compares
   * with its own depth to decide what may be cached.
   */
  private data class ScopeWithDepth(val scope: Scope, val depth: Int)

  /**
   * Walks the elements that use this element. A subscribeOn met downstream becomes lastScope for
   * everything below it, so the scope seen at a leaf is the one from the nearest subscribeOn above
   * it on that path.
   */
  private fun getScopeByDependants(cache: NonBlockingAnalysisCache,
                                   dependencyGraph: UastLocalUsageDependencyGraph,
                                   element: UElement,
                                   depth: Int,
                                   lastScope: ScopeWithDepth): ScopeWithDepth {
    /**
     * Lets the IDE cancel a long traversal; this throws when the highlighting pass has been
     * cancelled.
     */
    ProgressManager.checkCanceled()
    checkDepth(depth)

    val cachedResult = cache.getDownCache(element)

    /**
     * A cached Unknown means "nothing decisive below here", so the caller's inherited scope is
     * returned rather than losing it.
     */
    if (cachedResult != null) return if (cachedResult == Scope.Unknown) lastScope else ScopeWithDepth(cachedResult, depth)

    /**
     * Uses as a call argument or in a binary operation are dropped, so only chaining and
     * assignments carry the scope downstream.
     */
    val dependantsResult = dependencyGraph.dependents[element]
      ?.filterNot { it is Dependent.CallExpression || it is Dependent.BinaryOperatorDependent }
      ?.map { dependent ->
        val qualifiedReference = extractUQualifiedExpression(dependent.element)
        when {
          // lastScope is stamped with the current depth, not depth + 1; that lets it be cached
          // here when it comes back unchanged from the dependent.
          qualifiedReference != null && qualifiedReference.isSchedulingOnNonBlockingScope(SUBSCRIBE_ON_PREDICATE) -> // subscribeOn(Schedulers.single())
            getScopeByDependants(cache,
                                 dependencyGraph,
                                 qualifiedReference,
                                 depth + 1,
                                 ScopeWithDepth(Scope.NonBlocking(qualifiedReference, SchedulingType.SUBSCRIBED_ON), depth))

          qualifiedReference?.getSchedulingMethod(SUBSCRIBE_ON_PREDICATE) != null -> // subscribeOn(blocking)
            getScopeByDependants(cache, dependencyGraph, qualifiedReference, depth + 1, ScopeWithDepth(Scope.DeclaredPossiblyBlocking, depth))

          else -> getScopeByDependants(cache, dependencyGraph, dependent.element, depth + 1, lastScope)
        }
      }

    /**
     * A null map result (no dependents) or an empty list is never "all blocking"; both fall
     * through to lastScope.
     */
    val allDeclaredPossiblyBlocking = dependantsResult != null &&
                                      dependantsResult.any() &&
                                      dependantsResult.all { it.scope is Scope.DeclaredPossiblyBlocking }

    /**
     * Worked example: element at depth 2 with one dependent x.subscribeOn(Schedulers.single()) and
     * nothing after it. The recursion at depth 3 returns lastScope (NonBlocking, 2), which is
     * cached as Unknown there. Back at depth 2 it is the first NonBlocking, and since 2 >= 2 it is
     * cached as NonBlocking.
     */
    val resultFromDependents =
      if (allDeclaredPossiblyBlocking) dependantsResult!!.maxByOrNull { it.depth }
      else dependantsResult?.firstOrNull { it.scope is Scope.NonBlocking }

    /**
     * With no decisive dependent, the inherited scope passes through unchanged, keeping its
     * original depth.
     */
    val result = resultFromDependents ?: lastScope

    /**
     * Only a scope found at this element's dependants or deeper is cached for it; a scope inherited
     * through lastScope depends on the path that reached this element, so caching it could leak
     * one caller's context into another.
     */
    if (result.depth >= depth) {
      cache.putDownCache(element, result.scope)
    }
    else {
      // the result does not come from a deeper dependent, so only [Scope.Unknown] is cached
      cache.putDownCache(element, Scope.Unknown)
    }

    return result
  }

  /**
   * Walks what this element is built from, toward the source. subscribeOnScope carries the latest
   * non-blocking subscribeOn met on the way and is used only if nothing more decisive is found
   * upstream.
   */
  private fun getScopeByDependencies(cache: NonBlockingAnalysisCache,
                                     dependencyGraph: UastLocalUsageDependencyGraph,
                                     element: UElement,
                                     depth: Int,
                                     subscribeOnScope: Scope? = null): Scope {
    ProgressManager.checkCanceled()
    checkDepth(depth)

    val cachedResult = cache.getUpCache(element)
    // The up cache is keyed by element alone, so the first computed result is reused for every
    // later query of the same element in this method.
    if (cachedResult != null) return cachedResult

    val scopes = dependencyGraph.dependencies[element]?.map {
      when (it) {
        is Dependency.BranchingDependency -> {
          val branchesScopes = it.elements.map { branch ->
            getScopeByDependencies(cache, dependencyGraph, branch, depth + 1, subscribeOnScope)
          }
          // A branching value (e.g. an if or elvis producing one of several publishers) is
          // blocking only if every branch is, and non-blocking if any branch is.
          return@map (if (branchesScopes.allDeclaredPossiblyBlocking()) Scope.DeclaredPossiblyBlocking else branchesScopes.findNonBlocking())
                    ?: Scope.Unknown
        }
        is Dependency.CommonDependency -> {
          val qualifiedReference = extractUQualifiedExpression(it.element)
          when {
            // A non-blocking publishOn decides the scope for everything downstream of it, so the
            // walk stops here.
            qualifiedReference != null && qualifiedReference.isSchedulingOnNonBlockingScope(PUBLISH_ON_PREDICATE) -> // publishOn(Schedulers.single())
              Scope.NonBlocking(qualifiedReference, SchedulingType.PUBLISHED_ON)

            // Only the subscribeOn closest to the source decides the subscription thread, so the
            // last one met while walking upstream replaces any met before it; a blocking one met last
            // makes the scope possibly blocking.
            qualifiedReference != null && qualifiedReference.isSchedulingOnNonBlockingScope(SUBSCRIBE_ON_PREDICATE) -> // subscribeOn(Schedulers.single())
              getScopeByDependencies(cache,
                                     dependencyGraph,
                                     it.element,
                                     depth + 1,
                                     Scope.NonBlocking(qualifiedReference, SchedulingType.SUBSCRIBED_ON))

            // A blocking subscribeOn clears the inherited scope; only a non-blocking scope found
            // further upstream overrides it, otherwise the result is possibly blocking.
            qualifiedReference?.getSchedulingMethod(SUBSCRIBE_ON_PREDICATE) != null -> // subscribeOn(blocking)
              getScopeByDependencies(cache, dependencyGraph, it.element, depth + 1, Scope.Unknown) as? Scope.NonBlocking
              ?: Scope.DeclaredPossiblyBlocking

            // A blocking publishOn is decisive, because publishOn switches threads for all
            // downstream operators.
            qualifiedReference?.getSchedulingMethod(PUBLISH_ON_PREDICATE) != null -> // publishOn(blocking)
              Scope.DeclaredPossiblyBlocking

            else -> // no scheduling call
              getScopeByDependencies(cache, dependencyGraph, it.element, depth + 1, subscribeOnScope)
          }
        }
        is Dependency.ArgumentDependency -> {
          // then/thenMany on a publisher keep the chain, so the scope flows through their
          // argument; any other use as an argument is treated as possibly blocking.
          if (it.call.methodName == "then" || it.call.methodName == "thenMany") { // Mono.just("a").then(Mono.just("b"))
            val method = it.call.resolve()
            if (method?.containingClass.isReactorPublisher()) {
              getScopeByDependencies(cache, dependencyGraph, it.element, depth + 1, subscribeOnScope)
            }
            else {
              Scope.DeclaredPossiblyBlocking
            }
          }
          else Scope.DeclaredPossiblyBlocking
        }
      }
    }

    val resultFromDependencies =
      if (scopes.allDeclaredPossiblyBlocking()) Scope.DeclaredPossiblyBlocking
      else scopes.findNonBlocking()

    // With no dependencies at all, the result is the inherited subscribeOn scope or Unknown.
    val result = resultFromDependencies ?: subscribeOnScope ?: Scope.Unknown

    // Cached on every path, including Unknown, unlike the down cache, which caches only scopes
    // found at this level or below.
    cache.putUpCache(element, result)

    return result
  }

  /**
   * Accepts either the qualified expression itself or a call that is its selector, so both
   * x.subscribeOn(...) and the bare subscribeOn(...) node lead to the same qualified node.
   */
  private fun extractUQualifiedExpression(element: UElement) =
    (element as? UQualifiedReferenceExpression)
    ?: ((element as? UCallExpression)?.getQualifiedParentOrThis() as? UQualifiedReferenceExpression)

  /**
   * Does not edit code: it moves the caret to the scheduling call that made the scope non-blocking
   * and shows a hint naming it.
   */
  object FindCauseBecauseSchedulingFix : LocalQuickFix {
    override fun getFamilyName(): String = ReactorCoreBundle.message("inspections.blocking.in.non.blocking.quickfix.name")

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      // Reconstructs the operator call the same way isCalledInNonBlockingScope does, then reruns
      // calculateScope; the cache usually makes this cheap.
      val operatorCall = descriptor.psiElement.toUElement()
                           ?.getParentOfType<ULambdaExpression>(true)
                           ?.uastParent as? UCallExpression ?: return
      val containingUMethod = operatorCall.getContainingUMethod() ?: return
      val dependencyGraph = UastLocalUsageDependencyGraph.getGraphByUElement(containingUMethod) ?: return
      val cache = NonBlockingAnalysisCache.getCache(containingUMethod) ?: return
      val blocking = calculateScope(cache, dependencyGraph, operatorCall) as? Scope.NonBlocking ?: return
      val schedulingInfo = blocking.cause.getSchedulingMethod(ALL_SCHEDULING_METHODS_PREDICATE) ?: return
      val navigablePsi: PsiElement
      val hintText: String
      // With a recognised Schedulers call, the hint names the scheduler method, e.g. "single";
      // otherwise it names the scheduling method with its class, e.g. "Flux.delayElements".
      if (schedulingInfo.scheduler != null) {
        navigablePsi = schedulingInfo.scheduler.methodIdentifier?.sourcePsi ?: return
        val schedulerName = schedulingInfo.scheduler.methodName ?: return
        hintText = String.format(ReactorCoreBundle.message("inspections.blocking.in.non.blocking.quickfix.text"), schedulerName)
      }
      else {
        navigablePsi = schedulingInfo.callExpression.methodIdentifier?.sourcePsi ?: return
        val methodName = schedulingInfo.callExpression.resolve()?.getNameWithClassName() ?: return
        hintText = String.format(ReactorCoreBundle.message("inspections.blocking.in.non.blocking.quickfix.alternative.text"), methodName)
      }
      // Without a selected text editor nothing happens, not even navigation.
      val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return
      PsiNavigationSupport.getInstance()
        .createNavigatable(project, navigablePsi.containingFile.virtualFile, navigablePsi.textRange.startOffset)
        .navigate(true)
      HintManager.getInstance().showInformationHint(editor, hintText)
    }

    // Only navigation and a hint, no PSI change, so no write action is needed.
    override fun startInWriteAction(): Boolean = false
  }
}

/**
 * A sorted set, so membership checks use string ordering; a null name is never passed in because
 * the predicate below tests it with the in operator.
 */
internal val PUBLISH_ON_LIKE_METHODS_NAMES: TreeSet<String> = sortedSetOf("publishOn", "delay",
                                                                          "delayElement", "delayElements", "delaySequence", "runOn", "interval")
/**
 * For these names a Scheduler argument is required; if no Scheduler parameter is found,
 * getSchedulingMethod does not treat the call as scheduling at all.
 */
private val MUST_HAVE_SCHEDULER_ARGUMENT = setOf("publishOn", "subscribeOn", "runOn")
internal val PUBLISH_ON_PREDICATE: (String?) -> Boolean = {
  it in PUBLISH_ON_LIKE_METHODS_NAMES
}
internal val SUBSCRIBE_ON_PREDICATE: (String?) -> Boolean = {
  it == "subscribeOn" || it == "delaySubscription"
}
internal val ALL_SCHEDULING_METHODS_PREDICATE: (String?) -> Boolean = {
  PUBLISH_ON_PREDICATE(it) || SUBSCRIBE_ON_PREDICATE(it)
}

/**
 * Returns null when the method has no containing class or the class has no name, as for an
 * anonymous class.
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
  // The name is checked first because it is cheap; resolving the receiver type comes after.
  if (!methodPredicate(schedulingMethodCall.methodName))
    return null
  if (!receiver.expressionType.isReactorPublisher()) {
    // The fallback covers static calls such as Flux.interval(...), where the receiver is a class
    // reference rather than a publisher value.
    val resolvedClass = (receiver as? UReferenceExpression)?.resolve() as? PsiClass
    if (!resolvedClass.isReactorPublisher())
      return null
  }

  val schedulerExpression = schedulingMethodCall.getSchedulerArgument()
  // E.g. delayElements(Duration) resolves to a method with no Scheduler parameter and is not in
  // the set, so it is kept with a null scheduler; subscribeOn without a found Scheduler argument
  // returns null.
  if (schedulerExpression == null && schedulingMethodCall.methodName in MUST_HAVE_SCHEDULER_ARGUMENT)
    return null
  // Only a direct Schedulers.xxx() call is recorded; a scheduler held in a variable or field
  // leaves the scheduler part null.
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
  val resolvedMethod = resolve() ?: return null
  // The first parameter whose canonical type text is exactly reactor.core.scheduler.Scheduler is
  // taken; subtypes or other spellings do not match.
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

  // Substring match on the lowercased name: Schedulers.newParallel gives "newparallel" and counts
  // as non-blocking, while Schedulers.boundedElastic does not.
  return schedulerMethodName.toLowerCase().let {
    "single" in it || "parallel" in it
  }
}

/**
 * False for null or empty lists, so "no evidence" is never read as "all blocking".
 */
private inline fun <T> List<T>?.allDeclaredPossiblyBlocking(
  mapper: (T) -> Scope): Boolean =
  !this.isNullOrEmpty()
  && this.all { schedulerArgument -> mapper(schedulerArgument) is Scope.DeclaredPossiblyBlocking }

internal fun List<Scope>?.allDeclaredPossiblyBlocking() = this.allDeclaredPossiblyBlocking { it }

/**
 * Returns the first match in iteration order, so the order of dependencies or branches decides
 * which NonBlocking cause is reported.
 */
private inline fun <T> Iterable<T>?.findNonBlocking(mapper: (T) -> Scope): T? =
  this?.firstOrNull { mapper(it) is Scope.NonBlocking }

internal fun Iterable<Scope>?.findNonBlocking(): Scope? = this.findNonBlocking { it }
