/*
 * Adds URL path references to string arguments passed to Spring WebClient, WebTestClient and
 * UriBuilderFactory calls. A single provider, built from an injector for HTTP schemes, is
 * registered under three UAST patterns. Each pattern matches the first argument of a named method
 * that resolves into a given class.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.uastUrlPathReferenceInjectorForScheme
import com.intellij.microservices.url.references.uastUrlReferenceProvider
import com.intellij.patterns.PsiJavaPatterns
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.uExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider

/**
 * Support for WebClient http requests, e.g.:
 * ```
 * WebClient.create().get().uri("/api/...")
 * ```
 */
class SpringUrlPathReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // Fully qualified class names that the method patterns below test each resolved method's owner
    // against.
    val testClientUriSpec = "org.springframework.test.web.reactive.server.WebTestClient.UriSpec"
    val clientUriSpec = "org.springframework.web.reactive.function.client.WebClient.UriSpec"
    val uriBuilderFactory = "org.springframework.web.util.UriBuilderFactory"

    val injector = uastUrlPathReferenceInjectorForScheme(UrlConstants.HTTP_SCHEMES)
    // This one provider is shared by all three registrations, so each match yields the same kind
    // of URL path reference.
    val pathReferenceProvider = uastUrlReferenceProvider(injector)

    // Matches an expression that is, or has as its UAST parent, argument 0 of a uri(...) call
    // declared in WebTestClient.UriSpec.
    registrar.registerUastReferenceProvider(
      uExpression().withUastParentOrSelf(uExpression().callParameter(0, callExpression().withMethodName("uri").withAnyResolvedMethod(
        PsiJavaPatterns.psiMethod().definedInClass(testClientUriSpec)
      ))),
      pathReferenceProvider
    )

    // The same shape as above, but for uri(...) declared in WebClient.UriSpec.
    registrar.registerUastReferenceProvider(
      uExpression().withUastParentOrSelf(uExpression().callParameter(0, callExpression().withMethodName("uri").withAnyResolvedMethod(
        PsiJavaPatterns.psiMethod().definedInClass(clientUriSpec)
      ))),
      pathReferenceProvider
    )

    // Here the method name is uriString, and again only its first argument is matched.
    registrar.registerUastReferenceProvider(
      uExpression().withUastParentOrSelf(uExpression().callParameter(0, callExpression().withMethodName("uriString").withAnyResolvedMethod(
        PsiJavaPatterns.psiMethod().definedInClass(uriBuilderFactory)
      ))),
      pathReferenceProvider
    )
  }
}
