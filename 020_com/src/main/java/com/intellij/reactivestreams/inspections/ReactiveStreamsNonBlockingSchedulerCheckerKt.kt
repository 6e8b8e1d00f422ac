/*
 * Helpers that test how scheduling calls and collections of Scope values are classified as
 * blocking or non-blocking. The call check asks the project's
 * ReactiveStreamsNonBlockingAnalysisManager for scheduling-method info. The list and iterable
 * helpers test the Scope subtype either directly or through a mapper.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.psi.PsiMethod
import com.intellij.reactivestreams.implementations.ReactiveStreamsNonBlockingAnalysisManager
import com.intellij.reactivestreams.implementations.info.SchedulingType
import org.jetbrains.uast.UCallExpression

/**
 * Gives "Class.method", e.g. "Flux.map", or null when the method has no containing class or that
 * class has no name.
 */
internal val PsiMethod.nameWithClassName: String?
  get() = containingClass?.name?.let { "$it.$name" }

/**
 * @return whether this call schedules work on a scheduler known to be non-blocking
 */
internal fun UCallExpression.isSchedulingOnNonBlockingScope(methodType: SchedulingType): Boolean {
  // Calls without a source PSI have no project, so they count as not non-blocking.
  val project = sourcePsi?.project ?: return false
  // Any missing link (no manager instance, no method info) yields null, which the "== true"
  // comparison turns into false.
  return ReactiveStreamsNonBlockingAnalysisManager.getInstance(project)?.getSchedulingMethodInfo(this, methodType)?.isNonBlocking == true
}

private inline fun <T> List<T>?.allDeclaredPossiblyBlocking(mapper: (T) -> Scope): Boolean {
  // Null or empty input is false, unlike Kotlin's all(), which is true on an empty list.
  if (this == null || this.isEmpty()) return false
  return all {
    mapper(it) is Scope.DeclaredPossiblyBlocking
  }
}

internal fun List<Scope>?.allDeclaredPossiblyBlocking(): Boolean {
  // Same empty rule as the mapped overload: an empty list never counts as all possibly blocking.
  if (this == null || this.isEmpty()) return false
  return all {
    it is Scope.DeclaredPossiblyBlocking
  }
}

/**
 * Returns the element itself, not its Scope, so callers keep the original item whose mapped scope
 * was non-blocking.
 */
private inline fun <T> Iterable<T>?.findNonBlocking(mapper: (T) -> Scope): T? {
  if (this == null) return null
  return firstOrNull {
    mapper(it) is Scope.NonBlocking
  }
}

/**
 * Null receiver and an empty iterable both give null.
 */
internal fun Iterable<Scope>?.findNonBlocking(): Scope? {
  if (this == null) return null
  return firstOrNull {
    it is Scope.NonBlocking
  }
}
