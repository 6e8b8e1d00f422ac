/*
 * Attaches Swagger annotation models to PSI elements by registering one semantic provider per
 * annotated element kind: classes with Api, methods with ApiOperation and parameters with
 * ApiParam. The platform passes in the registrar, and each meta object registers itself against a
 * pattern for its element.
 */
package com.intellij.swagger.providers

import com.intellij.openapi.project.Project
import com.intellij.patterns.PsiJavaPatterns.psiClass
import com.intellij.patterns.PsiJavaPatterns.psiMethod
import com.intellij.patterns.PsiJavaPatterns.psiParameter
import com.intellij.semantic.SemContributor
import com.intellij.semantic.SemRegistrar
import com.intellij.swagger.model.annotation.jam.SwApiOperation
import com.intellij.swagger.model.annotation.jam.SwApiParameter
import com.intellij.swagger.model.annotation.jam.SwApiResourceDeclaration

class SwJamContributor : SemContributor() {

  override fun registerSemProviders(registrar: SemRegistrar, project: Project) {
    // Each pattern names the annotation by its fully qualified name, so only annotations from the
    // io.swagger.annotations package produce a model.
    SwApiResourceDeclaration.RESOURCE_DECLARATION_META.register(registrar, psiClass().withAnnotation("io.swagger.annotations.Api"))
    SwApiOperation.API_OPERATION_META.register(registrar, psiMethod().withAnnotation("io.swagger.annotations.ApiOperation"))
    SwApiParameter.API_PARAM_META.register(registrar, psiParameter().withAnnotation("io.swagger.annotations.ApiParam"))
  }

}
