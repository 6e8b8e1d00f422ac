/*
 * Maps methods annotated with retrofit2.http.HEAD to JAM elements. Each element exposes HEAD as
 * the verb and the annotation's converted value attribute as the path.
 */
package com.intellij.microservices.retrofit.jam

import com.intellij.jam.reflect.JamAnnotationMeta
import com.intellij.jam.reflect.JamMethodMeta
import com.intellij.semantic.SemKey

abstract class RetrofitHead : RetrofitMethod() {
  override val shortAnnoName: String get() = "HEAD"

  override val resourceValue: String? get() = ANNOTATION_META.getAttribute(psiElement, VALUE_META).value

  companion object {
    /**
     * Uses the shared value archetype, so HEAD paths pass through RetrofitUrlConverter like those
     * of the other verb annotations.
     */
    private val ANNOTATION_META = JamAnnotationMeta("retrofit2.http.HEAD", STANDARD_METHOD_ARCHETYPE)
    private val HEAD_JAM_KEY: SemKey<RetrofitHead> = METHOD_JAM_KEY.subKey("RetrofitHead")
    val META: JamMethodMeta<RetrofitHead> = JamMethodMeta(null, RetrofitHead::class.java, HEAD_JAM_KEY).addAnnotation(ANNOTATION_META)

  }
}
