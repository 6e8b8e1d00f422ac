/*
 * Represents a method annotated with retrofit2.http.PUT as a JAM element that reports PUT as its
 * verb and the annotation's value as its path.
 */
package com.intellij.microservices.retrofit.jam

import com.intellij.jam.reflect.JamAnnotationMeta
import com.intellij.jam.reflect.JamMethodMeta

abstract class RetrofitPut : RetrofitMethod() {

  override val shortAnnoName: String get() = "PUT"

  /**
   * Throws through !! if getAttribute yields null; the attribute's value itself may still be null.
   */
  override val resourceValue: String? get() = ANNOTATION_META.getAttribute(psiElement, VALUE_META)!!.value

  companion object {
    private val ANNOTATION_META = JamAnnotationMeta("retrofit2.http.PUT", STANDARD_METHOD_ARCHETYPE)
    private val PUT_JAM_KEY = METHOD_JAM_KEY.subKey<RetrofitPut>("RetrofitPut")
    val META: JamMethodMeta<RetrofitPut> = JamMethodMeta(null, RetrofitPut::class.java, PUT_JAM_KEY)
      .addAnnotation(ANNOTATION_META)
  }
}
