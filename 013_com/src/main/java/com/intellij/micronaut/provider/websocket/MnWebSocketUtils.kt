/*
 * Holds two shared checks: whether a method is a WebSocket handler, and whether the Micronaut
 * WebSocket annotations are available in a project.
 */
package com.intellij.micronaut.provider.websocket

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.micronaut.jam.websocket.MnWebSocketConstants
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.search.GlobalSearchScope

object MnWebSocketUtils {

  fun isMappedMethod(element: PsiMethod, containingClass: PsiClass): Boolean {
    // A handler must be a non-constructor, non-abstract, non-static method with a mapping
    // annotation, declared in a class with a bean annotation. The 0 flags mean inherited
    // annotations are not considered.
    return !element.isConstructor && !element.hasModifierProperty(PsiModifier.ABSTRACT) && !element.hasModifierProperty(
      PsiModifier.STATIC) &&
           AnnotationUtil.isAnnotated(element, MnWebSocketConstants.MAPPING_ANNOTATIONS, 0) &&
           AnnotationUtil.isAnnotated(containingClass, MnWebSocketConstants.BEANS_ANNOTATIONS, 0)
  }

  fun hasWebSocketLibrary(project: Project): Boolean {
    val psiFacade = JavaPsiFacade.getInstance(project)
    // The search uses the project's full scope, libraries included, so a dependency that only
    // declares the annotation is enough.
    return psiFacade.findClass("io.micronaut.websocket.annotation.ServerWebSocket", GlobalSearchScope.allScope(project)) != null
  }
}
