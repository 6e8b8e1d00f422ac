/*
 * Wraps a method annotated with io.swagger.annotations.ApiOperation as a Jam element and exposes
 * its JAX-RS path and HTTP verb as a Swagger operation. API_OPERATION_META registers this wrapper
 * under API_OPERATION_SEM_KEY, and SwApiResourceDeclaration reads the elements stored under that
 * key to build its endpoints.
 */
package com.intellij.swagger.model.annotation.jam

import com.intellij.jam.JamElement
import com.intellij.jam.JamService
import com.intellij.jam.model.common.CommonModelElement.PsiBase
import com.intellij.jam.reflect.JamAnnotationArchetype
import com.intellij.jam.reflect.JamAnnotationMeta
import com.intellij.jam.reflect.JamMethodMeta
import com.intellij.psi.PsiMember
import com.intellij.semantic.SemKey
import com.intellij.swagger.getJaxRsHttpMethod
import com.intellij.swagger.getJaxRsPath
import com.intellij.swagger.orDefaultPath
import com.intellij.swagger.model.api.SwHttpOperation

open class SwApiOperation(override val navigationElement: PsiMember) : PsiBase(), SwHttpOperation, JamElement {

  /**
   * Used for Jam framework operations, should be PsiMember
   */
  override fun getPsiElement(): PsiMember = navigationElement

  /**
   * Recomputed on each read from the member's JAX-RS path, with orDefaultPath applied to the
   * lookup result.
   */
  val operationPath: String
    get() = getJaxRsPath(navigationElement).orDefaultPath()

  /**
   * Yields an empty string rather than null when no JAX-RS HTTP method is found.
   */
  override val httpMethod: String
    get() = getJaxRsHttpMethod(navigationElement).orEmpty()

  companion object {
    val API_OPERATION_SEM_KEY: SemKey<SwApiOperation> = JamService.JAM_ALIASING_ELEMENT_KEY.subKey("SwApiOperation")

    private val API_OPERATION_ANNOTATION_META = JamAnnotationMeta("io.swagger.annotations.ApiOperation", JamAnnotationArchetype())
    val API_OPERATION_META =
      JamMethodMeta(null, SwApiOperation::class.java, API_OPERATION_SEM_KEY)
        .addAnnotation(API_OPERATION_ANNOTATION_META)
  }
}
