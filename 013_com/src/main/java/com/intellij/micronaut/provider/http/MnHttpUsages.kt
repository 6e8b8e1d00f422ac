/*
 * Marks HTTP endpoint methods as implicitly used and read, so unused-code checks skip them; both
 * public checks share one predicate. A method passes only if annotated, inside a bean-candidate
 * controller class, and mapped or a request handler.
 */
package com.intellij.micronaut.provider.http

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.jam.http.MnController
import com.intellij.micronaut.jam.http.MnHttpConstants
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod

object MnHttpUsages {
  fun isImplicitRead(element: PsiElement): Boolean = isAnnotatedHttpMethod(element)
  fun isImplicitUsage(element: PsiElement): Boolean = isAnnotatedHttpMethod(element)

  private fun isAnnotatedHttpMethod(element: PsiElement): Boolean {
    val method = element as? PsiMethod ?: return false
    // Cheap exit before the class and annotation lookups below.
    if (method.modifierList.annotations.isEmpty()) return false
    val psiClass = method.containingClass ?: return false
    if (!MicronautUtils.isBeanCandidateClass(psiClass)) return false
    // Flags 0 checks only annotations declared directly on this method, not inherited ones.
    if (!AnnotationUtil.isAnnotated(method, MnHttpConstants.HTTP_MAPPING_METHODS, 0) && !MnHttpUtils.isRequestHandler(method)) return false
    // The last gate is that the containing class resolves to a controller element.
    return MnController.META.getJamElement(psiClass) != null
  }
}
