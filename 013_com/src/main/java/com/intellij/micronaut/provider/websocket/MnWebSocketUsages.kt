/*
 * Decides whether a class or method counts as used implicitly through Micronaut WebSocket
 * annotations. That is true for a class with a qualified name and a bean annotation, or for an
 * annotated method that MnWebSocketUtils accepts as mapped inside such a named class.
 */
package com.intellij.micronaut.provider.websocket

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.micronaut.jam.websocket.MnWebSocketConstants
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod

object MnWebSocketUsages {

  fun isImplicitUsage(element: PsiElement): Boolean {
    if (element is PsiClass) {
      return element.qualifiedName != null && AnnotationUtil.isAnnotated(element, MnWebSocketConstants.BEANS_ANNOTATIONS, 0)
    }
    if (element is PsiMethod && element.modifierList.annotations.isNotEmpty()) {
      val psiClass = element.containingClass
      return (psiClass != null && psiClass.qualifiedName != null && MnWebSocketUtils.isMappedMethod(element, psiClass))
    }
    return false
  }
}
