/*
 * Turns the top level of a Swagger 2 specification file into model objects by walking its PSI tree
 * with the inherited traverser. The list properties are getters, so the tree is searched again on
 * every access. Found elements are wrapped in smart pointers before they become definitions,
 * schemas, URLs or authorities. The schemes, base path and host lookups give an empty list or null
 * when there is no traverser or the key is missing.
 */
package com.intellij.swagger.model.specification.swagger.v2

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.model.api.SwDefinition
import com.intellij.swagger.model.specification.SwParameterDefinition
import com.intellij.swagger.model.specification.SwPathsProvider
import com.intellij.swagger.model.specification.SwResponseDefinition
import com.intellij.swagger.createPointer
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.model.specification.light.SwLightSpecificationUrl
import com.intellij.swagger.model.specification.Swagger2PathsProvider
import icons.SwaggerIcons
import javax.swing.Icon

open class Swagger2SpecificationFile(psiPointer: SmartPsiElementPointer<out PsiElement>?) :
  SwSpecificationFile(psiPointer) {

  /**
   * Supplies the key names (SCHEMES, BASE_PATH, AUTHORITIES) that the lookups below search for
   * under the top-level value.
   */
  override val pathsProvider = Swagger2PathsProvider()

  override val icon: Icon get() = SwaggerIcons.Swagger

  override val specificationType: SpecificationType get() = SpecificationType.SWAGGER_2

  // Swagger 2 keeps reused definitions, parameters and responses at the top level.
  override val definitions: List<SwDefinition>
    get() = findAndExpand(SwPathsProvider::OBJECT_DEFINITIONS).map { Swagger2ObjectDefinition(it.createPointer()) }

  override val parameters: List<SwDefinition>
    get() = findAndExpand(SwPathsProvider::PARAMETERS).map { SwParameterDefinition(it.createPointer()) }

  override val responses: List<SwDefinition>
    get() = findAndExpand(SwPathsProvider::RESPONSES).map { SwResponseDefinition(it.createPointer()) }

  override val schemes: List<SwSchema> get() {
    val traverser = traverser ?: return emptyList()
    // Each value found under the schemes key becomes its own schema entry.
    return traverser.getTopLevelValueOf(navigationElement)
      .let { obj: PsiElement? -> traverser.getChildValueByKeyName(obj, pathsProvider.SCHEMES) }
      .let { traverser.getValuesAsSequenceFrom(it) }
      .map { Swagger2SpecificationSchema(it.createPointer()) }
      .toList()
  }

  /**
   * Holds at most one entry, the host, and is empty when getHost returns null.
   */
  override val authorities: List<SwAuthority> get() = listOfNotNull(getHost())

  override val basePaths: List<SwUrl> get() {
    val traverser = traverser ?: return listOf()
    val basePathNode = traverser.getTopLevelValueOf(navigationElement)
      .let { traverser.getChildValueByKeyName(it, pathsProvider.BASE_PATH) } ?: return listOf()
    // The pointer is made outside the lambda, so the URL resolves its element through it later
    // instead of keeping the node itself.
    val basePathPointer = basePathNode.createPointer()
    // The text falls back to "/" when the value has no name, or when getNameOr itself returns
    // null.
    return SwLightSpecificationUrl(traverser.getNameOr(traverser.getValueIfKeyValue(basePathNode), "/") ?: "/") { basePathPointer.element }
      .let { listOf(it) }
  }

  private fun getHost(): Swagger2SpecificationAuthority? {
    val traverser = traverser ?: return null
    // The host is read from the pointed-to file, not from navigationElement, so a missing,
    // non-file or invalid element gives no host.
    val file = psiPointer?.element as? PsiFile ?: return null
    if (!file.isValid) return null
    return traverser.getTopLevelValueOf(file)
      .let { traverser.getChildValueByKeyName(it, pathsProvider.AUTHORITIES) }
      ?.createPointer()?.let { Swagger2SpecificationAuthority(it) }
  }
}
