/*
 * Describes an endpoint by its URL, request method and a pointer to its PSI element. Parameters
 * and responses are recomputed on every access: findAndExpand looks up the PARAMETERS or RESPONSES
 * key, and each element found is wrapped in a new pointer.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.createPointer
import com.intellij.swagger.model.api.SwElementWithPointer
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.swagger.model.api.SwParameter
import com.intellij.swagger.model.api.SwResponse

/**
 * As a data class, two endpoints are equal only when url, requestMethod and psiPointer all match.
 */
data class SpecificationEndpoint(
  override val url: String,
  override val requestMethod: String,
  override val psiPointer: SmartPsiElementPointer<out PsiElement>
) : SwEndpoint, SwElementWithPointer {
  override val parameters: List<SwParameter>
    get() = findAndExpand(SwPathsProvider::PARAMETERS).map { SpecificationParameter(it.createPointer()) }

  override val responses: List<SwResponse>
    get() = findAndExpand(SwPathsProvider::RESPONSES).map { SpecificationResponse(it.createPointer()) }
}
