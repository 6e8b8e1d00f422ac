/*
 * Maps methods annotated with retrofit2.http.OPTIONS to JAM elements. Each element reports OPTIONS
 * as its verb and the annotation's value attribute as the resource path.
 */
package com.intellij.microservices.retrofit.jam

import com.intellij.jam.reflect.JamAnnotationMeta
import com.intellij.jam.reflect.JamMethodMeta
import com.intellij.semantic.SemKey

abstract class RetrofitOptions : RetrofitMethod() {
  override val shortAnnoName: String get() = "OPTIONS"

  /**
   * This is nullable, so a missing path must be handled by callers. The value is converted through
   * the shared archetype's RetrofitUrlConverter.
   */
  override val resourceValue: String? get() = ANNOTATION_META.getAttribute(psiElement, VALUE_META).value

  companion object {
    private val ANNOTATION_META = JamAnnotationMeta("retrofit2.http.OPTIONS", STANDARD_METHOD_ARCHETYPE)
    private val OPTIONS_JAM_KEY: SemKey<RetrofitOptions> = METHOD_JAM_KEY.subKey("RetrofitOptions")
    val META: JamMethodMeta<RetrofitOptions> = JamMethodMeta(null, RetrofitOptions::class.java, OPTIONS_JAM_KEY).addAnnotation(ANNOTATION_META)

  }
}
