/*
 * Derives the scheme, authority and base path from one URL text found under a server's PSI
 * element. url parses that text, and schema, authority and basePath re-read url on each access.
 * They return null when the parse or the needed part is missing, and all three share the same
 * pointer for navigation.
 */
package com.intellij.swagger.model.specification.openapi.v3

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.model.api.SwElementWithPointer
import com.intellij.swagger.model.api.SwNavigatableElement
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.specification.SwPathsProvider
import com.intellij.swagger.model.specification.light.SwLightSpecificationUrl
import com.intellij.util.Url
import com.intellij.util.Urls

open class Openapi3Server(override val psiPointer: SmartPsiElementPointer<out PsiElement>?)
  : SwNavigatableElement, SwElementWithPointer {

  protected open val url: Url?
    get() = Urls.parseEncoded(findAndGetText(true, SwPathsProvider::URL) ?: "")

  val schema: Openapi3SpecificationSchema?
    get() {
      val scheme = url?.scheme ?: return null
      return Openapi3SpecificationSchema(scheme, psiPointer)
    }

  val authority: Openapi3SpecificationAuthority?
    get() {
      val authority = url?.authority ?: return null
      return Openapi3SpecificationAuthority(authority, psiPointer)
    }

  val basePath: SwUrl?
    get() {
      val path = url?.path ?: return null

      // The element is resolved only when this lambda runs, and it yields null if the pointer no
      // longer resolves or the element is invalid.
      return SwLightSpecificationUrl(path) {
        psiPointer?.element?.takeIf { it.isValid }
      }
    }
}
