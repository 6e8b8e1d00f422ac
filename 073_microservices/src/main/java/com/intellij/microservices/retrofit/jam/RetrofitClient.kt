/*
 * Represents a Retrofit client interface as a JAM element tied to its PsiClass, with JAM managing
 * the connector and validity getters.
 */
package com.intellij.microservices.retrofit.jam

import com.intellij.jam.JamElement
import com.intellij.jam.annotations.JamPsiConnector
import com.intellij.jam.annotations.JamPsiValidity
import com.intellij.jam.reflect.JamClassMeta
import com.intellij.psi.PsiClass

abstract class RetrofitClient : JamElement {
  @get:JamPsiConnector
  abstract val psiElement: PsiClass

  @get:JamPsiValidity
  abstract val isValid: Boolean

  companion object {
    /**
     * Built without a SemKey or annotation, unlike the per-verb method metas.
     */
    val META: JamClassMeta<RetrofitClient> = JamClassMeta(null, RetrofitClient::class.java)
  }
}
