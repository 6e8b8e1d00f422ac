/*
 * Maps an OpenAPI 3 document onto the shared specification model by wrapping PSI elements found
 * under the authorities and components paths in pointer-backed model objects; all the lists are
 * getters, so they are rebuilt on each read.
 */
package com.intellij.swagger.model.specification.openapi.v3

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.createPointer
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwDefinition
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.specification.Openapi3PathsProvider
import com.intellij.swagger.model.specification.SwParameterDefinition
import com.intellij.swagger.model.specification.SwPathsProvider
import com.intellij.swagger.model.specification.SwResponseDefinition
import com.intellij.swagger.model.specification.SwSpecificationFile
import icons.SwaggerIcons
import javax.swing.Icon

open class Openapi3SpecificationFile(psiPointer: SmartPsiElementPointer<out PsiElement>?) : SwSpecificationFile(psiPointer) {
  override val specificationType: SpecificationType get() = SpecificationType.OPENAPI_3

  override val icon: Icon get() = SwaggerIcons.Openapi

  /**
   * Built once per instance.
   */
  override val pathsProvider = Openapi3PathsProvider()

  /**
   * Each element under the authorities path becomes one server; subclasses may override this list.
   */
  protected open val servers: List<Openapi3Server> get() = this
    .findAndExpand(SwPathsProvider::AUTHORITIES)
    .map { serverElement -> Openapi3Server(serverElement.createPointer()) }

  /**
   * Servers without a base path are dropped, and for a repeated URL string only the first is kept.
   */
  override val basePaths: List<SwUrl> get() = servers.mapNotNull { it.basePath }.distinctBy { it.urlString }.toList()

  /**
   * Unlike base paths, these are not deduplicated, so two servers with one schema give two
   * entries.
   */
  override val schemes: List<SwSchema> get() = servers.mapNotNull { it.schema }.toList()

  /**
   * Servers lacking an authority are skipped, and duplicates remain.
   */
  override val authorities: List<SwAuthority> get() = servers.mapNotNull { it.authority }.toList()

  /**
   * Like parameters and responses below, this looks up a path nested inside components.
   */
  override val definitions: List<SwDefinition>
    get() = this.findAndExpand(SwPathsProvider::COMPONENTS, SwPathsProvider::OBJECT_DEFINITIONS)
      .map { definitionElement -> Openapi3SchemaObjectDefinition(definitionElement.createPointer()) }

  override val parameters: List<SwDefinition>
    get() = this.findAndExpand(SwPathsProvider::COMPONENTS, SwPathsProvider::PARAMETERS)
      .map { parameterElement -> SwParameterDefinition(parameterElement.createPointer()) }

  override val responses: List<SwDefinition>
    get() = this.findAndExpand(SwPathsProvider::COMPONENTS, SwPathsProvider::RESPONSES)
      .map { responseElement -> SwResponseDefinition(responseElement.createPointer()) }
}
