/*
 * Merges the answers of a project's available library extensions. Each Boolean query is true as
 * soon as one library returns true. The throw replacement comes from findAndVerifySingleBy over
 * the same list.
 */
package com.intellij.reactivestreams.implementations

import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiMethod
import com.intellij.reactivestreams.implementations.info.ThrowReplacementInfo
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement

/**
 * Answers the inspections' questions from the libraries that the project uses: a call or method counts when one of
 * them says so.
 */
class ReactiveStreamsInspectionsManager(private val project: Project) {
  /**
   * Fetched anew from the implementations manager on each access, so every query sees the
   * libraries available at that moment.
   */
  private val implementations: List<ReactiveStreamsImplementation>
    get() = ReactiveStreamsImplementationsManager.getInstance(project).availableImplementations

  /**
   * With no available library, any over the empty list gives false, so nothing counts as an
   * operator.
   */
  fun isOperatorMethodName(methodName: String?): Boolean = implementations.any { it.isOperatorMethodName(methodName) }

  fun shouldBeCollapsed(callExpression: UCallExpression): Boolean = implementations.any { it.shouldBeCollapsed(callExpression) }

  fun shouldCheckUsageOfReturnValue(method: PsiMethod): Boolean = implementations.any { it.shouldCheckUsageOfReturnValue(method) }

  fun createThrowReplacementInfo(methodCall: UCallExpression, functionalObject: UElement): ThrowReplacementInfo? =
    implementations.findAndVerifySingleBy { it.createThrowReplacementInfo(methodCall, functionalObject) }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ReactiveStreamsInspectionsManager =
      ServiceManager.getService(project, ReactiveStreamsInspectionsManager::class.java)
  }
}
