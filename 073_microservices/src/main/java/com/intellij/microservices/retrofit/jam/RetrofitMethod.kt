/*
 * Forms the common base for Retrofit endpoint methods. Each verb subclass supplies shortAnnoName
 * and resourceValue, and by default the reported HTTP method is that short name. Every subclass
 * key derives from METHOD_JAM_KEY, and the fixed-verb subclasses reuse the shared value attribute
 * and archetype.
 */
package com.intellij.microservices.retrofit.jam

import com.intellij.jam.JamElement
import com.intellij.jam.JamService
import com.intellij.jam.annotations.JamPsiConnector
import com.intellij.jam.annotations.JamPsiValidity
import com.intellij.jam.reflect.JamAnnotationArchetype
import com.intellij.jam.reflect.JamAttributeMeta
import com.intellij.jam.reflect.JamStringAttributeMeta
import com.intellij.psi.PsiMethod
import com.intellij.semantic.SemKey

abstract class RetrofitMethod : JamElement {
  @get:JamPsiConnector
  abstract val psiElement: PsiMethod

  @get:JamPsiValidity
  abstract val isValid: Boolean

  protected abstract val shortAnnoName: String

  /**
   * This is open so that RetrofitHttp can take the verb from an attribute instead of the
   * annotation name.
   */
  open val httpMethod: String?
    get() = shortAnnoName

  abstract val resourceValue: String?

  companion object {
    @JvmStatic
    val METHOD_JAM_KEY: SemKey<RetrofitMethod> = JamService.JAM_ELEMENT_KEY.subKey("RetrofitMethod")

    @JvmStatic
    protected val VALUE_META: JamStringAttributeMeta.Single<String> = JamAttributeMeta.singleString("value", RetrofitUrlConverter())
    @JvmStatic
    protected val STANDARD_METHOD_ARCHETYPE: JamAnnotationArchetype = JamAnnotationArchetype().addAttribute(VALUE_META)

  }
}
