/*
 * Turns the URLs, schemes, base paths and authorities that OpenapiSpecificationContentIndex stores
 * for a specification file into light model objects. Each object holds its indexed string and a
 * resolver lambda that captures the file and the indexed offset, so the PSI is searched only when
 * that lambda runs. The shared resolver maps an offset to its enclosing named element. If the file
 * has no navigation element, every method returns an empty list.
 */
package com.intellij.swagger.model.specification.light

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.swagger.index.OpenapiSpecificationContentIndex
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.specification.SwAuthorityPlaceholder
import com.intellij.swagger.model.specification.SwLightSpecificationAuthority
import com.intellij.swagger.model.specification.SwSchemaPlaceHolder
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.model.specification.SwSpecificationSchema
import com.intellij.swagger.model.specification.SwUrlPlaceholder
import com.intellij.swagger.orDefaultValues

object LightSpecificationFileUtils {

  // Finds the named element enclosing the indexed offset, if the file is still valid.
  private val commonIndexedElementResolver: (file: PsiFile, offset: Int) -> PsiElement? =
      { file: PsiFile, offset: Int ->
        if (file.isValid) file.findElementAt(offset)?.let { PsiTreeUtil.getParentOfType(it, PsiNamedElement::class.java, true) } else null
      }

  /**
   * Unlike the other three methods, URLs get no orDefaultValues call.
   */
  fun wrapIndexedUrls(specificationFile: SwSpecificationFile): List<SwUrl> =
      specificationFile.navigationElement?.let {
        OpenapiSpecificationContentIndex.getUrlsForFile(it).map { indexedUrl ->
          SwLightSpecificationUrl(indexedUrl.stringValue) {
            commonIndexedElementResolver(it, indexedUrl.offset)
          }
        }
      } ?: emptyList()

  fun wrapIndexedSchemes(specificationFile: SwSpecificationFile): List<SwSchema> =
      specificationFile.navigationElement?.let { file ->
        val list = OpenapiSpecificationContentIndex.getSchemesForFile(file).map { indexedScheme ->
          SwSpecificationSchema(indexedScheme.stringValue) {
            commonIndexedElementResolver(file, indexedScheme.offset)
          }
        }
        // Schemes get every entry of SwSchemaPlaceHolder.allKnown, while base paths and
        // authorities each get one new placeholder.
        list.orDefaultValues(*SwSchemaPlaceHolder.allKnown)
      } ?: emptyList()

  fun wrapIndexedBasePaths(specificationFile: SwSpecificationFile): List<SwUrl> =
      specificationFile.navigationElement?.let {
        OpenapiSpecificationContentIndex.getBasePathsForFile(it).map { indexedBasePath ->
              SwLightSpecificationUrl(indexedBasePath.stringValue) {
                commonIndexedElementResolver(it, indexedBasePath.offset)
              }
            }
            .orDefaultValues(SwUrlPlaceholder())
      } ?: emptyList()

  fun wrapIndexedAuthorities(specificationFile: SwSpecificationFile): List<SwAuthority> =
      specificationFile.navigationElement?.let {
        OpenapiSpecificationContentIndex.getAuthoritiesForFile(it).map { indexedAuthority ->
              SwLightSpecificationAuthority(indexedAuthority.stringValue) {
                commonIndexedElementResolver(it, indexedAuthority.offset)
              }
            }
            .orDefaultValues(SwAuthorityPlaceholder())
      } ?: emptyList()
}
