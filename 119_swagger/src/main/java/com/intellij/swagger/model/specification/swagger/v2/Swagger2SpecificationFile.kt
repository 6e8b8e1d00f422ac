package com.intellij.swagger.model.specification.swagger.v2

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.createPointer
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.model.specification.SwSpecificationUrl
import com.intellij.swagger.model.specification.Swagger2PathsProvider
import icons.SwaggerIcons
import javax.swing.Icon

/**
 * Open so that the light, index-backed variant can override the list getters.
 */
open class Swagger2SpecificationFile(psiPointer: SmartPsiElementPointer<out PsiElement>) :
  SwSpecificationFile(psiPointer) {

  /**
   * One provider per file object; its key constants drive every lookup below.
   */
  private val pathsProvider = Swagger2PathsProvider()

  override fun getIcon(): Icon = SwaggerIcons.Swagger

  override fun getPathsProvider(): Swagger2PathsProvider = pathsProvider

  override fun getSchemes(): List<SwSchema> {
    // Read once into a local so the whole chain uses a single traverser instance.
    val traverser = traverser
    return traverser.getTopLevelValueOf(navigationElement)
      .let { obj: PsiElement? -> traverser.getChildValueByKeyName(obj, pathsProvider.SCHEMES) }
      .let { traverser.getValuesAsSequenceFrom(it) }
      .map { Swagger2SpecificationSchema(it.createPointer(), traverser) }
      .toList()
  }

  /**
   * At most one entry: the single host node, or an empty list when it is absent.
   */
  override fun getAuthorities(): List<SwAuthority> {
    return listOfNotNull(getHost())
  }

  override fun getBasePaths(): List<SwUrl> {
    val traverser = traverser
    val basePathNode = traverser.getTopLevelValueOf(navigationElement)
      .let { traverser.getChildValueByKeyName(it, pathsProvider.BASE_PATH) } ?: return listOf()
    // The "/" fallback applies only when the key exists but has no name to read.
    return SwSpecificationUrl(traverser.getNameOr(basePathNode, "/"), basePathNode.createPointer(), pathsProvider, traverser)
      .let { listOf(it) }
  }

  private fun getHost(): Swagger2SpecificationAuthority? {
    val traverser = traverser
    // Host lookup needs the pointer to still resolve to a file; anything else yields no authority.
    val file = psiPointer.element as? PsiFile ?: return null
    // An invalid file is skipped before any traversal of its contents.
    if (!file.isValid) return null
    return traverser.getTopLevelValueOf(file)
      .let { traverser.getChildValueByKeyName(it, pathsProvider.AUTHORITIES) }
      ?.createPointer()?.let { Swagger2SpecificationAuthority(it, traverser) }
  }
}
