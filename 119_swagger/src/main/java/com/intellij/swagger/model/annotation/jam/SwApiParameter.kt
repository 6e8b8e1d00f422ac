/*
 * Reads the attributes of an io.swagger.annotations.ApiParam annotation on a method parameter and
 * presents them as a Swagger parameter. Each getter asks API_PARAM_ANNOTATION_META for one
 * attribute meta from the companion and casts the result to the element kind that meta declares,
 * so every meta a getter uses is also added to the annotation meta. Missing values fall back
 * either to placeholder text or to data taken from the PSI parameter itself.
 */
package com.intellij.swagger.model.annotation.jam

import com.intellij.jam.JamBooleanAttributeElement
import com.intellij.jam.JamElement
import com.intellij.jam.JamStringAttributeElement
import com.intellij.jam.model.common.CommonModelElement.PsiBase
import com.intellij.jam.reflect.JamAnnotationMeta
import com.intellij.jam.reflect.JamAttributeMeta
import com.intellij.jam.reflect.JamParameterMeta
import com.intellij.psi.PsiParameter
import com.intellij.swagger.model.api.SwParameter

open class SwApiParameter(override val navigationElement: PsiParameter) : PsiBase(), SwParameter, JamElement {
  override val isRequired: String?
    get() {
      // Unlike type and name, there is no PSI fallback here, so a null string value becomes the
      // literal text "Not specified".
      val attribute = API_PARAM_ANNOTATION_META.getAttribute(psiElement, REQUIRED_META) as JamBooleanAttributeElement
      return attribute.stringValue ?: "Not specified"
    }

  override val type: String?
    get() {
      val typeAttribute = (API_PARAM_ANNOTATION_META.getAttribute(psiElement, TYPE_META) as JamStringAttributeElement).stringValue
      // For example, a parameter declared as List<String> with no type attribute reports
      // "List<String>".
      return typeAttribute ?: psiElement.type.presentableText
    }

  override val parameterName: String?
    get() {
      val nameAttribute = (API_PARAM_ANNOTATION_META.getAttribute(psiElement, NAME_META) as JamStringAttributeElement).stringValue
      return nameAttribute ?: psiElement.name
    }

  override val definedIn: String?
    get() {
      val attribute = API_PARAM_ANNOTATION_META.getAttribute(psiElement, IN_META) as JamStringAttributeElement
      return attribute.stringValue ?: "Not specified"
    }

  /**
   * Used for Jam framework operations, should be PsiParameter
   */
  override fun getPsiElement(): PsiParameter = navigationElement

  companion object {
    val IN_META = JamAttributeMeta.singleString("in")
    val REQUIRED_META = JamAttributeMeta.singleBoolean("required", false)
    val TYPE_META = JamAttributeMeta.singleString("type")
    val NAME_META = JamAttributeMeta.singleString("name")
    val API_PARAM_ANNOTATION_META = JamAnnotationMeta("io.swagger.annotations.ApiParam")
      .addAttribute(IN_META)
      .addAttribute(REQUIRED_META)
      .addAttribute(TYPE_META)
      .addAttribute(NAME_META)
    val API_PARAM_META = JamParameterMeta(SwApiParameter::class.java)
      .addAnnotation(API_PARAM_ANNOTATION_META)
  }
}
