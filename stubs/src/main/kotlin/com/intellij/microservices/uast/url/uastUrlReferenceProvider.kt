// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastUrlReferenceProviderKt")
package com.intellij.microservices.uast.url

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.UastReferenceProvider
import com.intellij.util.ProcessingContext
import host.Registry
import org.jetbrains.uast.UElement

/**
 * One soft reference over a string literal's value, the URL: it resolves, through the registered URL resolvers, to the
 * first target of its path (after any scheme and authority, before any query).
 */
fun uastUrlReferenceProvider(schemes: List<String>): UastReferenceProvider = object : UastReferenceProvider() {
  override fun getReferencesByElement(element: UElement, context: ProcessingContext): Array<PsiReference> {
    val host = element.sourcePsi as? PsiLanguageInjectionHost ?: return PsiReference.EMPTY_ARRAY
    val text = host.text ?: return PsiReference.EMPTY_ARRAY
    if (text.length < 2 || text[0] != '"' || text[text.length - 1] != '"') return PsiReference.EMPTY_ARRAY
    return arrayOf(object : PsiReferenceBase<PsiElement>(host, TextRange(1, text.length - 1), true) {
      override fun resolve(): PsiElement? {
        val url = value.substringBefore('?')
        val path = com.intellij.microservices.url.UrlPath.fromUrlMapping(if ("://" in url) "/" + url.substringAfter("://").substringAfter('/', "") else url)
        val request = com.intellij.microservices.url.UrlResolveRequest(null, null, path)
        return Registry.extensions<com.intellij.microservices.url.UrlResolverFactory>("com.intellij.microservices.url.UrlResolverFactory")
          .firstNotNullOfOrNull { factory -> factory.forProject(this.element.project)?.resolve(request)?.firstNotNullOfOrNull { it.resolveToPsiElement() } }
      }
    })
  }
}

/** As above, for the references the injector makes: one soft reference over the literal's value. */
fun uastUrlReferenceProvider(injector: com.intellij.microservices.url.references.UrlPathReferenceInjector<org.jetbrains.uast.UExpression>): UastReferenceProvider =
  uastUrlReferenceProvider(emptyList())
