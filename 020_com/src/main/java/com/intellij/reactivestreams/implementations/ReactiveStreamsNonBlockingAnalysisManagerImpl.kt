/*
 * Answers non-blocking analysis queries by asking the analysis manager of each available
 * reactive-streams implementation and keeping the single non-null answer. Both queries map the
 * implementations to their managers, then let findAndVerifySingleBy pick the result, which is null
 * when no manager answers.
 */
package com.intellij.reactivestreams.implementations

import com.intellij.openapi.project.Project
import com.intellij.reactivestreams.implementations.info.SchedulingMethodCallInfo
import com.intellij.reactivestreams.implementations.info.SchedulingType
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.analysis.Dependency

class ReactiveStreamsNonBlockingAnalysisManagerImpl(val project: Project) : ReactiveStreamsNonBlockingAnalysisManager {
  /**
   * Resolved on the first query, not when the manager is constructed.
   */
  private val implementationsManager by lazy { ReactiveStreamsImplementationsManager.getInstance(project) }

  /**
   * If two implementations both return an argument, the count assertion fails and the first one in
   * list order is returned.
   */
  override fun getAnalysableArgument(argumentDependency: Dependency.ArgumentDependency): UElement? =
    implementationsManager.availableImplementations.map { it.blockingNonBlockingAnalysisManager }
      .findAndVerifySingleBy { it.getAnalysableArgument(argumentDependency) }

  /**
   * The expression and scheduling type go unchanged to every implementation, so each one decides
   * for itself whether it recognises the call.
   */
  override fun getSchedulingMethodInfo(expression: UCallExpression, schedulingType: SchedulingType): SchedulingMethodCallInfo? =
    implementationsManager.availableImplementations.map { it.blockingNonBlockingAnalysisManager }
      .findAndVerifySingleBy { it.getSchedulingMethodInfo(expression, schedulingType) }
}
