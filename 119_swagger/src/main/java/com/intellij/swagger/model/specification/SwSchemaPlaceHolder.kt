/*
 * Stands for a URL scheme known only by its string, with no source element to navigate to.
 */
package com.intellij.swagger.model.specification

import com.intellij.microservices.url.UrlConstants
import com.intellij.psi.PsiElement
import com.intellij.swagger.model.api.SwSchema

class SwSchemaPlaceHolder(override val schemaString: String) : SwSchema() {
  override val navigationElement: PsiElement? get() = null

  companion object {
    /**
     * One placeholder for each HTTP and WebSocket scheme string, with the HTTP schemes listed
     * first.
     */
    val allKnown = (UrlConstants.HTTP_SCHEMES + UrlConstants.WS_SCHEMES).map { SwSchemaPlaceHolder(it) }.toTypedArray()
  }
}
