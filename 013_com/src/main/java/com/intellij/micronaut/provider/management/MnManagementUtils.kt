/*
 * Tells whether a project can use Micronaut management endpoints, and decides which methods of an
 * endpoint class count as mapped operations. It also builds each operation's display signature and
 * URL path. The path is built from the class's endpoint path, made to start with a slash, plus a
 * "/{name}" segment when the first parameter is a selector.
 */
package com.intellij.micronaut.provider.management

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.micronaut.jam.management.MnManagementConstants
import com.intellij.micronaut.jam.management.MnManagementEndpoint
import com.intellij.micronaut.jam.management.MnManagementMethod
import com.intellij.micronaut.jam.management.MnManagementSelector
import com.intellij.microservices.utils.UrlMappingBuilder
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiSubstitutor
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PsiFormatUtil
import com.intellij.psi.util.PsiFormatUtilBase

object MnManagementUtils {
  /**
   * The lookup uses the all-scope, so the Endpoint annotation class only has to be present in some
   * library on the project's classpath.
   */
  fun hasManagementLibrary(project: Project): Boolean {
    return JavaPsiFacade.getInstance(project).findClass("io.micronaut.management.endpoint.annotation.Endpoint",
      GlobalSearchScope.allScope(project)) != null
  }

  /**
   * Only concrete instance methods qualify. The management annotation must be on the method and
   * the Endpoint annotation on its class, and flag 0 keeps both checks from searching the
   * hierarchy.
   */
  fun isMappedMethod(element: PsiMethod, containingClass: PsiClass): Boolean {
    return !element.isConstructor && !element.hasModifierProperty(PsiModifier.ABSTRACT) && !element.hasModifierProperty(
      PsiModifier.STATIC) && AnnotationUtil.isAnnotated(element,
                                                        MnManagementConstants.MANAGEMENT_METHODS, 0) && AnnotationUtil.isAnnotated(containingClass,
                                                                                                          "io.micronaut.management.endpoint.annotation.Endpoint", 0)
  }

  fun getMethodSignature(method: MnManagementMethod): String {
    // method options 7 plus show-parameters, parameter options 2 (PsiFormatUtilBase flags)
    return PsiFormatUtil.formatMethod(method.psiElement,
      PsiSubstitutor.EMPTY,
      7 or PsiFormatUtilBase.SHOW_PARAMETERS,
      2)
  }

  fun getResourcePath(method: MnManagementMethod): String? {
    val builder = UrlMappingBuilder()
    builder.appendSegment(getParentResourcePath(method))
    val parameterList = method.psiElement.parameterList
    // Only the first parameter is checked, so a selector on a later parameter adds no segment; a
    // selector without a name is skipped too.
    if (parameterList.parametersCount > 0) {
      val firstParam = parameterList.parameters[0]
      if (MnManagementSelector.META.getJamElement(firstParam) != null) {
        val name = firstParam.name
        if (name != null) {
          builder.appendSegment("/{$name}")
        }
      }
    }
    return builder.buildOrNull()
  }

  /**
   * Returns null when the method has no containing class or that class is not a management
   * endpoint.
   */
  private fun getParentResourcePath(method: MnManagementMethod): String? {
    val psiMethod = method.psiElement
    val containingClass = psiMethod.containingClass
    if (containingClass != null) {
      val endpoint = MnManagementEndpoint.META.getJamElement(containingClass)
      if (endpoint != null) {
        return getResourcePath(endpoint)
      }
    }
    return null
  }

  /**
   * A relative value such as "beans" becomes "/beans"; a value that already starts with "/", or a
   * null value, is returned as is.
   */
  fun getResourcePath(endpoint: MnManagementEndpoint): String? {
    var endpointPath = endpoint.resourceValue
    if (endpointPath != null && !endpointPath.startsWith("/")) {
      endpointPath = "/$endpointPath"
    }
    return endpointPath
  }
}
