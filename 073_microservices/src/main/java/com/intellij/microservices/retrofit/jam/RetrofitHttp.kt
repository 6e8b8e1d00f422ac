/*
 * Handles the generic retrofit2.http.HTTP annotation, where the verb and the path are both
 * attributes rather than fixed by the annotation type. It overrides httpMethod directly and leaves
 * shortAnnoName abstract, unlike the fixed-verb subclasses.
 */
package com.intellij.microservices.retrofit.jam

import com.intellij.jam.reflect.JamAnnotationArchetype
import com.intellij.jam.reflect.JamAnnotationMeta
import com.intellij.jam.reflect.JamAttributeMeta
import com.intellij.jam.reflect.JamMethodMeta
import com.intellij.jam.reflect.JamStringAttributeMeta
import com.intellij.semantic.SemKey

abstract class RetrofitHttp : RetrofitMethod() {

  /**
   * Upper-cases the method attribute, so method = "patch" yields "PATCH". The result is null when
   * the attribute gives no value.
   */
  override val httpMethod: String?
    get() = ANNOTATION_META.getAttribute(psiElement, METHOD_META).value?.uppercase()

  override val resourceValue: String?
    get() = ANNOTATION_META.getAttribute(psiElement, PATH_META).value

  companion object {
    /**
     * The path is converted by RetrofitUrlConverter, like the value attribute of the verb
     * annotations, while the method is read as a plain string.
     */
    private val PATH_META: JamStringAttributeMeta.Single<String> = JamAttributeMeta.singleString("path", RetrofitUrlConverter())
    private val METHOD_META: JamStringAttributeMeta.Single<String> = JamAttributeMeta.singleString("method")
    private val CUSTOM_METHOD_ARCHETYPE: JamAnnotationArchetype = JamAnnotationArchetype().addAttribute(PATH_META).addAttribute(METHOD_META)
    private val ANNOTATION_META = JamAnnotationMeta("retrofit2.http.HTTP", CUSTOM_METHOD_ARCHETYPE)
    private val HTTP_JAM_KEY: SemKey<RetrofitHttp> = METHOD_JAM_KEY.subKey("RetrofitHttp")
    val META: JamMethodMeta<RetrofitHttp> = JamMethodMeta(null, RetrofitHttp::class.java, HTTP_JAM_KEY).addAnnotation(ANNOTATION_META)
  }
}
