/*
 * Injects URL path references into the keys of YAML key-values and into JSON string literals of a
 * specification, so those strings resolve as URL paths. Both providers share the base class's root
 * context factory, which builds URL roots from the specification the element belongs to. Each
 * provider wraps a text-retrieval function in a UrlPathReferenceInjector and, in
 * getReferencesByElement, builds references only for its own element type. The YAML provider also
 * realigns ranges from the key onto the enclosing key-value.
 */
package com.intellij.swagger.reference

import com.intellij.json.psi.JsonStringLiteral
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.references.UrlPathContextProvider
import com.intellij.microservices.url.references.UrlPathReferenceInjector
import com.intellij.openapi.util.TextRange
import com.intellij.psi.ContributedReferenceHost
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.util.PartiallyKnownString
import com.intellij.psi.util.StringEntry
import com.intellij.swagger.withEndingSlash
import com.intellij.swagger.model.specification.SpecificationBasedModel
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.psi.YAMLKeyValue

sealed class SwReferenceProvider : PsiReferenceProvider() {

  /**
   * Pairs every scheme, given a trailing slash, with every authority, so 2 schemes and 3
   * authorities give 6 root requests, then multiplexes those roots over the base paths; an element
   * with no specification gets an empty root.
   */
  val rootContextProviderFactory: (PsiElement) -> UrlPathContextProvider = { context ->
    val specification = SpecificationBasedModel.getSpecificationForPsiElement(context)
    if (specification != null) {
      val schemas = specification.schemes.map { it.schemaString.withEndingSlash() }
      val rootRequests = schemas.flatMap { schema ->
        specification.authorities.map { it.authorityString }.map { authority ->
          UrlResolveRequest(schema, authority, UrlPath.EMPTY)
        }
      }
      val basePaths = specification.basePaths.map { UrlPath.fromUrlMapping(it.urlString) }
      UrlPathContextProvider(rootRequests).multiplex(basePaths)
    }
    else {
      UrlPathContextProvider.emptyRoot()
    }
  }

  class SwYamlReferenceProvider : SwReferenceProvider() {

    /**
     * Yields null when the key-value has no key, so keyless entries contribute no URL string.
     */
    private val retrievalFun: (YAMLKeyValue) -> PartiallyKnownString? = { keyValue ->
      val key = keyValue.key
      if (key != null) {
        // Only the key text becomes the URL string; its range is taken from the key, which the host
        // aligner then maps back.
        PartiallyKnownString(keyValue.keyText, key, ElementManipulators.getValueTextRange(key))
      }
      else null
    }

    /**
     * Moves an entry's range from the key onto its parent by adding the key's offset in that
     * parent: range 1..5 in a key at offset 4 becomes 5..9; returns null if there is no source, no
     * parent, or the parent is not a ContributedReferenceHost.
     */
    private val customHostAligner: (StringEntry) -> Pair<PsiElement, TextRange>? = { entry ->
      entry.sourcePsi?.let { keyPsi ->
        keyPsi.parent?.let { valuePsi ->
          if (valuePsi is ContributedReferenceHost) {
            Pair(valuePsi, entry.range.shiftRight(keyPsi.startOffsetInParent))
          }
          else {
            null
          }
        }
      }
    }

    private val yamlInjector: UrlPathReferenceInjector<YAMLKeyValue> = UrlPathReferenceInjector.forPartialStringFrom(retrievalFun)
      .withDefaultRootContextProviderFactory(rootContextProviderFactory)
      .withCustomHostAligner(customHostAligner)

    override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
      // The key check matches retrievalFun, which gives no string for keyless entries.
      return if (element is YAMLKeyValue && element.key != null) {
        yamlInjector.buildReferences(element).forPsiElement(element)
      }
      else {
        PsiReference.EMPTY_ARRAY
      }
    }
  }

  class SwJsonReferenceProvider : SwReferenceProvider() {

    private val retrievalFun: (JsonStringLiteral) -> PartiallyKnownString = { jsonStringLiteral ->
      PartiallyKnownString(jsonStringLiteral.value, jsonStringLiteral, ElementManipulators.getValueTextRange(jsonStringLiteral))
    }

    private val jsonInjector: UrlPathReferenceInjector<JsonStringLiteral> = UrlPathReferenceInjector.forPartialStringFrom(retrievalFun)
      .withDefaultRootContextProviderFactory(rootContextProviderFactory)

    /**
     * Any JSON string literal, key or value, is offered for references; other elements get an
     * empty array.
     */
    override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
      return when (element) {
        is JsonStringLiteral -> {
          jsonInjector.buildReferences(element).forPsiElement(element)
        }
        else -> PsiReference.EMPTY_ARRAY
      }
    }
  }
}
