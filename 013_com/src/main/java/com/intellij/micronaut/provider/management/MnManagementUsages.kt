/*
 * Treats a method as both implicitly used and implicitly read when three things hold: it carries a
 * management annotation directly, it sits in a bean candidate class, and that class maps to a
 * management endpoint element. The checks run in order and return false at the first one that
 * fails.
 */
package com.intellij.micronaut.provider.management

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.jam.management.MnManagementConstants
import com.intellij.micronaut.jam.management.MnManagementEndpoint
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod

object MnManagementUsages {
  fun isImplicitUsage(element: PsiElement): Boolean = isAnnotatedMethod(element)
  fun isImplicitRead(element: PsiElement): Boolean = isAnnotatedMethod(element)

  private fun isAnnotatedMethod(element: PsiElement): Boolean {
    if (element !is PsiMethod) return false
    val modifierList = element.modifierList
    // A method with no annotations at all exits here, before the class and annotation lookups.
    if (modifierList.annotations.isEmpty()) return false
    val containingClass = element.containingClass ?: return false
    if (!MicronautUtils.isBeanCandidateClass(containingClass)) return false
    // flags 0: only annotations declared directly on the method
    if (!AnnotationUtil.isAnnotated(element, MnManagementConstants.MANAGEMENT_METHODS, 0)) {
      return false
    }
    // The annotated method is not enough on its own; its containing class must also resolve to an
    // endpoint element.
    return MnManagementEndpoint.META.getJamElement(containingClass) != null
  }
}
