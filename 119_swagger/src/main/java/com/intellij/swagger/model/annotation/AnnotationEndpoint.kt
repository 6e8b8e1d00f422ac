/*
 * Exposes an annotated member as an endpoint. The URL and request method are fixed at
 * construction, while parameters are recomputed from the PSI on every read.
 */
package com.intellij.swagger.model.annotation

import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.swagger.model.api.SwParameter
import com.intellij.swagger.model.api.SwResponse

class AnnotationEndpoint(
  private val computedUrl: String,
  private val computedRequestMethod: String,
  override val navigationElement: PsiMember
) : SwEndpoint {
  override val url: String
    get() = computedUrl

  override val requestMethod: String
    get() = computedRequestMethod

  override val parameters: List<SwParameter>
    get() {
      // A member that is not a method, such as a class, has no parameter list and yields no
      // parameters.
      val parameterList = (navigationElement as? PsiMethod)?.parameterList ?: return emptyList()
      // Parameters that ParameterToApiParam maps to null are dropped, so the list can be shorter
      // than the method signature.
      return parameterList.parameters
        .asSequence()
        .mapNotNull(ParameterToApiParam)
        .toList()
    }

  override val responses: List<SwResponse>
    get() = emptyList()
}
