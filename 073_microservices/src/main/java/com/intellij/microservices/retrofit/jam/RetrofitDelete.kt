/*
 * Maps methods annotated with retrofit2.http.DELETE to JAM elements. Each element reports the
 * DELETE verb, and the annotation's value attribute is its resource path.
 */
package com.intellij.microservices.retrofit.jam

import com.intellij.jam.reflect.JamAnnotationMeta
import com.intellij.jam.reflect.JamMethodMeta
import com.intellij.semantic.SemKey

abstract class RetrofitDelete : RetrofitMethod() {
  override val shortAnnoName: String get() = "DELETE"

  /**
   * The value is converted by RetrofitUrlConverter through the shared archetype and is nullable,
   * so callers must handle a missing path.
   */
  override val resourceValue: String? get() = ANNOTATION_META.getAttribute(psiElement, VALUE_META).value

  companion object {
    private val ANNOTATION_META = JamAnnotationMeta("retrofit2.http.DELETE", STANDARD_METHOD_ARCHETYPE)
    private val DELETE_JAM_KEY: SemKey<RetrofitDelete> = METHOD_JAM_KEY.subKey("RetrofitDelete")
    val META: JamMethodMeta<RetrofitDelete> = JamMethodMeta(null, RetrofitDelete::class.java, DELETE_JAM_KEY).addAnnotation(ANNOTATION_META)

  }
}
