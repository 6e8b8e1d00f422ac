/*
 * Represents a method annotated with retrofit2.http.POST as a JAM element that reports POST as its
 * verb and the annotation's value as its path.
 */
package com.intellij.microservices.retrofit.jam

import com.intellij.jam.reflect.JamAnnotationMeta
import com.intellij.jam.reflect.JamMethodMeta

abstract class RetrofitPost : RetrofitMethod() {

  override val shortAnnoName: String get() = "POST"

  /**
   * Throws through !! if getAttribute yields null; the attribute's value itself may still be null.
   */
  override val resourceValue: String? get() = ANNOTATION_META.getAttribute(psiElement, VALUE_META)!!.value

  companion object {
    private val ANNOTATION_META = JamAnnotationMeta("retrofit2.http.POST", STANDARD_METHOD_ARCHETYPE)
    private val POST_JAM_KEY = METHOD_JAM_KEY.subKey<RetrofitPost>("RetrofitPost")
    val META: JamMethodMeta<RetrofitPost> = JamMethodMeta(null, RetrofitPost::class.java, POST_JAM_KEY)
      .addAnnotation(ANNOTATION_META)
  }
}
