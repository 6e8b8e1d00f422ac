/*
 * Maps methods annotated with retrofit2.http.GET to JAM elements. Each element reports GET as its
 * verb and the annotation's value as its path.
 */
package com.intellij.microservices.retrofit.jam

import com.intellij.jam.reflect.JamAnnotationMeta
import com.intellij.jam.reflect.JamMethodMeta
import com.intellij.semantic.SemKey

abstract class RetrofitGet : RetrofitMethod() {
  override val shortAnnoName: String get() = "GET"

  override val resourceValue: String? get() = ANNOTATION_META.getAttribute(psiElement, VALUE_META).value

  companion object {
    private val ANNOTATION_META = JamAnnotationMeta("retrofit2.http.GET", STANDARD_METHOD_ARCHETYPE)
    /**
     * A sub-key of METHOD_JAM_KEY, so lookups by that parent key also find GET elements.
     */
    private val GET_JAM_KEY: SemKey<RetrofitGet> = METHOD_JAM_KEY.subKey("RetrofitGet")
    val META: JamMethodMeta<RetrofitGet> = JamMethodMeta(null, RetrofitGet::class.java, GET_JAM_KEY).addAnnotation(ANNOTATION_META)

  }
}
