/*
 * Decides whether the lambda around a call runs on a scheduler the analysis manager treats as
 * non-blocking, by walking the method's local usage dependency graph from the operator call that
 * receives that lambda. The upstream walk over dependencies runs first, and a next-operators
 * scheduler or a declared possibly blocking one found there decides the result. Otherwise the
 * downstream walk over dependents looks for whole-chain schedulers. Both walks share a per-method
 * NonBlockingAnalysisCache with separate up and down maps, check for cancellation, and stop
 * through a stackless exception past a registry depth limit. A quick fix reruns the same
 * calculation to point at the scheduling call.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiElement
import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.reactivestreams.implementations.ReactiveStreamsNonBlockingAnalysisManager
import com.intellij.reactivestreams.implementations.info.SchedulingType
import com.intellij.reactivestreams.implementations.info.SchedulingType.ALL
import com.intellij.reactivestreams.implementations.info.SchedulingType.ALL_CHAIN
import com.intellij.reactivestreams.implementations.info.SchedulingType.NEXT_OPERATORS
import com.intellij.reactivestreams.inspections.Scope.DeclaredPossiblyBlocking
import com.intellij.reactivestreams.inspections.Scope.NonBlocking
import com.intellij.reactivestreams.inspections.Scope.Unknown
import com.intellij.reactivestreams.settings.ReactiveStreamsSettings
import com.intellij.reactivestreams.uast.ex.UFunctionalObject
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.analysis.Dependency
import org.jetbrains.uast.analysis.Dependent
import org.jetbrains.uast.analysis.UastLocalUsageDependencyGraph
import org.jetbrains.uast.getContainingUMethod
import org.jetbrains.uast.toUElement

object ReactiveStreamsNonBlockingSchedulerChecker {
  private val LOG = Logger.getInstance(ReactiveStreamsNonBlockingSchedulerChecker::class.java)

  /**
   * A singleton with stack trace capture disabled, so throwing it at each over-deep walk costs
   * little; isCalledInNonBlockingScope turns it into Unknown.
   */
  private object TooDeepRecursionException :
    RuntimeException("too deep recursion while traversing graph", null, false, false)

  /**
   * Read once when the object is initialized, defaulting to 300 when the registry key is unset.
   */
  private val maxRecursionDepth: Int = Registry.intValue("reactor.non.blocking.scheduler.checker.max.recursion.limit", 300)

  /**
   * Returns NonBlocking, with the navigation quick fix attached, only when the calculated scope is
   * NonBlocking. Any missing prerequisite along the way yields Unknown, as does any other scope.
   */
  fun isCalledInNonBlockingScope(callExpression: UCallExpression): ReactiveStreamsBlockingScopeCheckResult {
    val project = callExpression.sourcePsi?.project ?: return ReactiveStreamsBlockingScopeCheckResult.Unknown
    val settings = ReactiveStreamsSettings.getInstance(project)
    if (settings == null || !settings.isAdvancedNonBlockingAnalysisEnabled) return ReactiveStreamsBlockingScopeCheckResult.Unknown
    // The !! holds because sourcePsi was already checked non-null when reading the project above.
    val parent = UFunctionalObject.fromSuitableParent(
      callExpression, PublisherOperatorCallOfFunctionalObject(callExpression.sourcePsi!!.project)
    )
                 ?: return ReactiveStreamsBlockingScopeCheckResult.Unknown
    if (!parent.checkExpressionIsInsideFunction(callExpression)) return ReactiveStreamsBlockingScopeCheckResult.Unknown
    val method = parent.getContainingUMethod() ?: return ReactiveStreamsBlockingScopeCheckResult.Unknown
    val dependencyGraph = UastLocalUsageDependencyGraph.getGraphByUElement(method) ?: return ReactiveStreamsBlockingScopeCheckResult.Unknown
    val cache = NonBlockingAnalysisCache.getCache(method) ?: return ReactiveStreamsBlockingScopeCheckResult.Unknown
    try {
      // The scope is computed for the operator call that receives the functional object, not for
      // the checked call itself.
      val scope = calculateScope(cache, dependencyGraph, parent.context.callExpression)
      if (scope is NonBlocking) {
        return ReactiveStreamsBlockingScopeCheckResult.NonBlocking(arrayOf(FindCauseBecauseSchedulingFix))
      }
    }
    catch (e: TooDeepRecursionException) {
      return ReactiveStreamsBlockingScopeCheckResult.Unknown
    }
    return ReactiveStreamsBlockingScopeCheckResult.Unknown
  }

  /**
   * Depth 300 still runs with the default limit; depth 301 throws.
   */
  private fun checkDepth(depth: Int) {
    if (depth > maxRecursionDepth) {
      LOG.info("too deep recursion: $depth, max is $maxRecursionDepth")
      throw TooDeepRecursionException
    }
  }

  /**
   * Example: upstream gives Unknown and a dependent schedules the whole chain non-blocking, so
   * that NonBlocking scope is returned. An upstream NonBlocking ALL_CHAIN scope survives only when
   * downstream finds neither NonBlocking nor DeclaredPossiblyBlocking.
   */
  private fun calculateScope(
    cache: NonBlockingAnalysisCache,
    dependencyGraph: UastLocalUsageDependencyGraph,
    element: UElement
  ): Scope {
    val scopeBefore = getScopeByDependencies(cache, dependencyGraph, element, 0)
    if (scopeBefore is NonBlocking && scopeBefore.type == NEXT_OPERATORS || scopeBefore is DeclaredPossiblyBlocking)
      return scopeBefore
    // Starting depth -1 is below every real depth, so a result still carrying it counts as
    // inherited. Only the scope component is kept.
    val (scopeAfter) = getScopeByDependants(cache, dependencyGraph, element, 0, ScopeWithDepth(Unknown, -1))
    return if (scopeAfter == DeclaredPossiblyBlocking || scopeAfter is NonBlocking)
      scopeAfter
    else
      scopeBefore
  }

  private data class ScopeWithDepth(
    val scope: Scope,
    val depth: Int
  )

  /**
   * Walks the dependents of [element] and finds the scope the following calls are scheduled on.
   */
  private fun getScopeByDependants(
    cache: NonBlockingAnalysisCache,
    dependencyGraph: UastLocalUsageDependencyGraph,
    element: UElement,
    depth: Int,
    lastScope: ScopeWithDepth
  ): ScopeWithDepth {
    ProgressManager.checkCanceled()
    checkDepth(depth)
    val project = element.sourcePsi?.project
    val nonBlockingAnalysisManager =
      project?.let { ReactiveStreamsNonBlockingAnalysisManager.getInstance(it) }
    /**
     * A cached Unknown means nothing was found below this node, so the caller's inherited scope
     * passes through. Any other cached scope is reported at the current depth, so the caller
     * caches it too.
     */
    val cachedResult = cache.getDownCache(element)
    if (cachedResult != null) {
      return if (cachedResult == Unknown) lastScope else ScopeWithDepth(cachedResult, depth)
    }
    /**
     * Dependents of the CallExpression and BinaryOperatorDependent kinds are not followed. Each
     * remaining dependent is walked with the scope it sets, if it is a whole-chain scheduling
     * call, or else with the inherited one.
     */
    val result = dependencyGraph.dependents[element]?.filter {
      it !is Dependent.CallExpression && it !is Dependent.BinaryOperatorDependent
    }?.map {
      val callExpression = ReactiveStreamsUtils.getCallExpressionSelectorOrThis(it.element)
      // scheduled on a non-blocking scope for the whole chain => Non Blocking
      if (callExpression != null && callExpression.isSchedulingOnNonBlockingScope(SchedulingType.ALL_CHAIN)) {
        return@map getScopeByDependants(
          cache, dependencyGraph, it.element, depth + 1,
          ScopeWithDepth(NonBlocking(callExpression, SchedulingType.ALL_CHAIN), depth)
        )
      }
      // other declared scheduling method for the whole chain => Possibly Blocking
      val schedulingMethodInfo = callExpression?.let {
        nonBlockingAnalysisManager?.getSchedulingMethodInfo(
          it,
          SchedulingType.ALL_CHAIN
        )
      }
      if (schedulingMethodInfo != null) {
        return@map getScopeByDependants(
          cache, dependencyGraph, it.element, depth + 1,
          ScopeWithDepth(DeclaredPossiblyBlocking, depth)
        )
      }
      // otherwise keep the last known scope
      getScopeByDependants(cache, dependencyGraph, it.element, depth + 1, lastScope)
    }?.let {
      // If every dependent ends on DeclaredPossiblyBlocking, the deepest is chosen; otherwise the
      // first NonBlocking wins, and anything else falls back to lastScope. Example: a depth 0 node
      // whose only dependent is a non-blocking whole-chain call passes NonBlocking at depth 0
      // down. The leaf at depth 1 returns it and caches Unknown, since 0 < 1, while the node
      // caches NonBlocking, since 0 >= 0.
      if (it.isNotEmpty() && it.all { it.scope is DeclaredPossiblyBlocking })
        it.maxByOrNull { it.depth }
      else
        it.firstOrNull { it.scope is NonBlocking }
    } ?: lastScope
    /**
     * A result whose depth is less than the current depth is the inherited lastScope, so the node
     * found no scheduler downstream and Unknown is cached instead.
     */
    if (result.depth >= depth) {
      cache.putDownCache(element, result.scope)
    }
    else {
      cache.putDownCache(element, Unknown)
    }
    return result
  }

  /**
   * subscribeOnScope carries the whole-chain non-blocking scope seen nearest the source on this
   * path. It is used only when the dependencies themselves give no decision. The up cache is keyed
   * by element alone.
   */
  private fun getScopeByDependencies(
    cache: NonBlockingAnalysisCache,
    dependencyGraph: UastLocalUsageDependencyGraph,
    element: UElement,
    depth: Int,
    subscribeOnScope: Scope? = null
  ): Scope {
    ProgressManager.checkCanceled()
    checkDepth(depth)
    val currentScopeInfo = cache.getUpCache(element)
    if (currentScopeInfo != null) {
      return currentScopeInfo
    }
    val project = element.sourcePsi?.project
    val nonBlockingAnalysisManager =
      project?.let { ReactiveStreamsNonBlockingAnalysisManager.getInstance(it) }
    val scopes = dependencyGraph.dependencies[element]?.map { dependency ->
      when (dependency) {
        is Dependency.BranchingDependency -> {
          val branchesScopes = dependency.elements.map { getScopeByDependencies(cache, dependencyGraph, it, depth + 1, subscribeOnScope) }
          // A branching dependency is DeclaredPossiblyBlocking only if every branch is; otherwise
          // findNonBlocking picks a NonBlocking branch, and Unknown is used when it finds none.
          val branchesResult = if (branchesScopes.allDeclaredPossiblyBlocking()) DeclaredPossiblyBlocking else branchesScopes.findNonBlocking()
          branchesResult ?: Unknown
        }
        is Dependency.CommonDependency -> {
          val callExpression = ReactiveStreamsUtils.getCallExpressionSelectorOrThis(dependency.element)
          // scheduled on a non-blocking scope for the next operators => Non Blocking
          if (callExpression != null && callExpression.isSchedulingOnNonBlockingScope(NEXT_OPERATORS)) {
            // A next-operators scheduler applies from this point on, so the nearest one upstream
            // decides and nothing further up is visited.
            return@map NonBlocking(callExpression, NEXT_OPERATORS)
          }
          // scheduled on a non-blocking scope for the whole chain: the scope nearest the source takes precedence
          if (callExpression != null && callExpression.isSchedulingOnNonBlockingScope(ALL_CHAIN)) {
            // This scope replaces a subscribeOn-like scope set further down the chain, since only the
            // scope nearest the source applies to the whole chain.
            val scope = NonBlocking(callExpression, ALL_CHAIN)
            return@map getScopeByDependencies(cache, dependencyGraph, dependency.element, depth + 1, scope)
          }
          // other declared scheduling method for the whole chain => Possibly Blocking unless set nearer the source
          if (callExpression?.let { nonBlockingAnalysisManager?.getSchedulingMethodInfo(it, ALL_CHAIN) } != null) {
            // Only a non-blocking whole-chain scope found nearer the source replaces this declared
            // scheduler.
            return@map getScopeByDependencies(cache, dependencyGraph, dependency.element, depth + 1, Unknown) as? NonBlocking
                       ?: DeclaredPossiblyBlocking
          }
          // other declared scheduling method for the next operators => Possibly Blocking
          if (callExpression?.let { nonBlockingAnalysisManager?.getSchedulingMethodInfo(it, NEXT_OPERATORS) } != null) {
            return@map DeclaredPossiblyBlocking
          }
          // otherwise keep the current scope
          return@map getScopeByDependencies(cache, dependencyGraph, dependency.element, depth + 1, subscribeOnScope)
        }
        is Dependency.ArgumentDependency -> {
          // The analysis manager chooses which argument to follow. When it gives none, or no
          // project is found, the dependency counts as DeclaredPossiblyBlocking.
          val nonBlockingAnalysisManager1 =
            dependency.element.sourcePsi?.project?.let { ReactiveStreamsNonBlockingAnalysisManager.getInstance(it) }
          val argument =
            nonBlockingAnalysisManager1?.getAnalysableArgument(dependency)
          return@map argument?.let {
            getScopeByDependencies(cache, dependencyGraph, it, depth + 1, subscribeOnScope)
          } ?: DeclaredPossiblyBlocking
        }
      }
    }
    // Example: dependency scopes [Unknown, NonBlocking(c, NEXT_OPERATORS)] give that NonBlocking.
    // Scopes [Unknown] with subscribeOnScope NonBlocking(s, ALL_CHAIN) give the inherited scope.
    // The result is cached even when it comes from the inherited scope.
    val resultFromDependencies: Scope? = if (scopes.allDeclaredPossiblyBlocking()) DeclaredPossiblyBlocking else scopes.findNonBlocking()
    val result = resultFromDependencies ?: subscribeOnScope ?: Unknown
    cache.putUpCache(element, result)
    return result
  }

  /**
   * Quick fix that repeats the scope calculation and, when it is NonBlocking, moves the caret to
   * the call or scheduler responsible and shows an information hint naming it.
   */
  object FindCauseBecauseSchedulingFix : LocalQuickFix {
    override fun getFamilyName(): String =
      ReactiveStreamsBundle.message("inspections.blocking.in.non.blocking.quickfix.name")

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      val element = descriptor.psiElement.toUElement() ?: return
      // Uses OperatorCallOfFunctionalObject rather than the project-bound publisher variant used
      // by isCalledInNonBlockingScope.
      val parent = UFunctionalObject.fromSuitableParent(element, OperatorCallOfFunctionalObject)
      val operatorCall = parent?.context?.callExpression ?: return
      val method = operatorCall.getContainingUMethod() ?: return
      val dependencyGraph = UastLocalUsageDependencyGraph.getGraphByUElement(method) ?: return
      val cache = NonBlockingAnalysisCache.getCache(method) ?: return
      val scope = calculateScope(cache, dependencyGraph, operatorCall)
      if (scope is NonBlocking) {
        // The cause may be a next-operators or a whole-chain call, so it is looked up with ALL.
        val schedulingMethodInfo =
          ReactiveStreamsNonBlockingAnalysisManager.getInstance(project).getSchedulingMethodInfo(scope.cause, ALL)
        if (schedulingMethodInfo != null) {
          val hint: String
          val psi: PsiElement
          // With a known scheduler, the target is the scheduler's method identifier. Otherwise it
          // is the scheduling call, named by its resolved method and class plus the manager's
          // schedulerInfo. Any missing piece ends the fix without effect.
          if (schedulingMethodInfo.scheduler != null) {
            val scheduler = schedulingMethodInfo.scheduler
            psi = scheduler.methodIdentifier?.sourcePsi ?: return
            hint = ReactiveStreamsBundle.message(
              "inspections.blocking.in.non.blocking.quickfix.text",
              scheduler.methodName ?: return
            )
          }
          else {
            psi = schedulingMethodInfo.callExpression.methodIdentifier?.sourcePsi ?: return
            hint = ReactiveStreamsBundle.message(
              "inspections.blocking.in.non.blocking.quickfix.alternative.text",
              schedulingMethodInfo.callExpression.resolve()?.nameWithClassName ?: return,
              schedulingMethodInfo.schedulerInfo
            )
          }
          // Without a selected text editor, neither navigation nor the hint happens.
          val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return
          PsiNavigationSupport.getInstance().createNavigatable(project, psi.containingFile.virtualFile, psi.textRange.startOffset)
            .navigate(true)
          HintManager.getInstance().showInformationHint(editor, hint)
        }
      }
    }

    /**
     * The fix only navigates and shows a hint, changing no PSI, so it runs outside a write action.
     */
    override fun startInWriteAction(): Boolean = false
  }
}
