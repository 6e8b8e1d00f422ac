/*
 * Builds URL path references for YAML key-value keys and JSON string literals in specification
 * files. Each nested provider turns its element into a PartiallyKnownString and hands it to a
 * UrlPathReferenceInjector, which resolves paths against root contexts from the shared
 * rootContextProviderFactory. That factory reads the element's specification model and pairs every
 * scheme with every authority, then combines the result with the base paths. Only the YAML variant
 * moves the references onto the key's parent, and only when that parent is a
 * ContributedReferenceHost.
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
import com.intellij.swagger.model.specification.SpecificationBasedModel
import com.intellij.swagger.providers.resolve.swUrlMappingToUrlPath
import com.intellij.swagger.withEndingSlash
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.psi.YAMLKeyValue

sealed class SwUrlReferenceProvider : PsiReferenceProvider() {

  class SwYamlUrlReferenceProvider : SwUrlReferenceProvider() {

    /**
     * A key-value without a key yields null, so the injector gets no string to build references
     * from.
     */
    private val retrievalFun: (YAMLKeyValue) -> PartiallyKnownString? = { source ->
      val keyElement = source.key
      if (keyElement != null) {
        // The string is the key text, and its range is the value text range of the key element.
        PartiallyKnownString(source.keyText, keyElement, ElementManipulators.getValueTextRange(keyElement))
      }
      else null
    }

    // Moves the reference host to the parent when it can carry contributed references, shifting the range accordingly
    private val customHostAligner = fun(partiallyKnownString: StringEntry): Pair<PsiElement, TextRange>? {
      val source = partiallyKnownString.sourcePsi
      return if (source != null) {
        val contributedReferenceHost = source.parent
        if (contributedReferenceHost is ContributedReferenceHost) {
          // The entry's range is relative to the key element, so adding the key's start offset in
          // its parent makes it relative to the new host; for example, range 1..6 in a key at
          // offset 4 becomes 5..10.
          Pair(contributedReferenceHost, partiallyKnownString.range.shiftRight(source.startOffsetInParent))
        }
        else null
      }
      else null
    }

    /**
     * Kotlin runs property initializers in declaration order, and it runs the superclass ones
     * first. So retrievalFun, customHostAligner and the base rootContextProviderFactory are
     * already set here; moving this above them would pass nulls.
     */
    private val yamlInjector: UrlPathReferenceInjector<YAMLKeyValue> =
      UrlPathReferenceInjector.forPartialStringFrom(retrievalFun)
        .withDefaultRootContextProviderFactory(rootContextProviderFactory)
        .withCustomHostAligner(customHostAligner)

    override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> =
      if (element is YAMLKeyValue && element.key != null) {
        yamlInjector.buildReferences(element).forPsiElement(element)
      }
      else PsiReference.EMPTY_ARRAY
  }

  class SwJsonUrlReferenceProvider : SwUrlReferenceProvider() {

    private val retrievalFun: (JsonStringLiteral) -> PartiallyKnownString =
      { source -> PartiallyKnownString(source.value, source, ElementManipulators.getValueTextRange(source)) }

    /**
     * There is no custom host aligner here, so references stay on the string literal itself.
     */
    private val jsonInjector: UrlPathReferenceInjector<JsonStringLiteral> = UrlPathReferenceInjector
      .forPartialStringFrom(retrievalFun)
      .withDefaultRootContextProviderFactory(rootContextProviderFactory)

    override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> =
      if (element is JsonStringLiteral) {
        jsonInjector.buildReferences(element).forPsiElement(element)
      }
      else PsiReference.EMPTY_ARRAY
  }

  // Root contexts are every scheme/authority combination of the specification, multiplexed with its base paths
  val rootContextProviderFactory: (PsiElement) -> UrlPathContextProvider = { element ->
    val spec = SpecificationBasedModel.getSpecificationForPsiElement(element)
    if (spec != null) {
      // Each scheme gets a trailing slash and is crossed with every authority, with an empty path.
      // Two schemes and two authorities give four requests, and no schemes or no authorities give
      // none.
      val resolvedBases = spec.schemes
        .map { it.schemaString.withEndingSlash() }
        .flatMap { schema -> spec.authorities.map { UrlResolveRequest(schema, it.authorityString, UrlPath.EMPTY) } }
      val resolvedUrlPaths = spec.basePaths.map { swUrlMappingToUrlPath(it.urlString) }
      // The base paths are converted from the specification's URL mapping form and combined with
      // the roots built above.
      UrlPathContextProvider(resolvedBases).multiplex(resolvedUrlPaths)
    }
    else UrlPathContextProvider.emptyRoot()
  }
}
