/*
 * Maps methods annotated with retrofit2.http.PATCH to JAM elements. Each element gives PATCH as
 * its verb and the converted value attribute as the resource path.
 */
package com.intellij.microservices.retrofit.jam

import com.intellij.jam.reflect.JamAnnotationMeta
import com.intellij.jam.reflect.JamMethodMeta
import com.intellij.semantic.SemKey

abstract class RetrofitPatch : RetrofitMethod() {
  override val shortAnnoName: String get() = "PATCH"

  override val resourceValue: String? get() = ANNOTATION_META.getAttribute(psiElement, VALUE_META).value

  companion object {
    private val ANNOTATION_META = JamAnnotationMeta("retrofit2.http.PATCH", STANDARD_METHOD_ARCHETYPE)
    private val PATCH_JAM_KEY: SemKey<RetrofitPatch> = METHOD_JAM_KEY.subKey("RetrofitPatch")
    /**
     * Registers the method meta under PATCH_JAM_KEY with only the PATCH annotation attached.
     */
    val META: JamMethodMeta<RetrofitPatch> = JamMethodMeta(null, RetrofitPatch::class.java, PATCH_JAM_KEY).addAnnotation(ANNOTATION_META)

  }
}
