/*
 * Gives string arguments of selected Spring web client calls URL path references for HTTP schemes,
 * so a literal such as "/some/url" can be resolved and navigated. All four registrations share one
 * provider, built from an injector limited to HTTP_SCHEMES. Each pattern matches an expression
 * that is, or sits inside, argument 0 of a call with a given method name. That call must also
 * resolve to a method declared in a listed class. Because of withUastParentOrSelf, a
 * sub-expression nested in that argument matches as well as the whole argument.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.microservices.uast.url.uastUrlPathReferenceInjectorForScheme
import com.intellij.microservices.uast.url.uastUrlReferenceProvider
import com.intellij.microservices.url.UrlConstants.HTTP_SCHEMES
import com.intellij.patterns.PsiJavaPatterns.psiClass
import com.intellij.patterns.PsiJavaPatterns.psiMethod
import com.intellij.patterns.StandardPatterns.string
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.uExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider

class SpringUrlPathReferenceContributor : PsiReferenceContributor() {
  /**
   * Each registration pairs a pattern with the same provider. A call that does not resolve to a
   * method of the named class fails withAnyResolvedMethod, so its argument gets no references.
   */
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // Used only by the uriString registration, where definedInClass matches this qualified name.
    val uriBuilderFactory = "org.springframework.web.util.UriBuilderFactory"
    // Restricting the injector to HTTP_SCHEMES means only HTTP-style URL paths are injected into
    // the matched strings.
    val injector = uastUrlPathReferenceInjectorForScheme(HTTP_SCHEMES)
    // One provider instance is reused by every registration below.
    val pathReferenceProvider = uastUrlReferenceProvider(injector)

    // WebClient.create("/some/url")
    registrar.registerUastReferenceProvider(
      uExpression().withUastParentOrSelf(
        uExpression().callParameter(0, callExpression().withMethodName("create")
          .withAnyResolvedMethod(
            psiMethod()
              .definedInClass("org.springframework.web.reactive.function.client.WebClient")))
      ),
      pathReferenceProvider
    )

    // WebClient instance .baseUrl("/some/url") or WebTestClient instance .baseUrl("/some/url")
    registrar.registerUastReferenceProvider(
      uExpression().withUastParentOrSelf(
        uExpression().callParameter(0, callExpression().withMethodName("baseUrl")
          .withAnyResolvedMethod(
            psiMethod()
              .definedInClass(
                psiClass().withQualifiedName(
                  string().oneOf("org.springframework.web.reactive.function.client.WebClient.Builder",
                                 "org.springframework.test.web.reactive.server.WebTestClient.Builder")
                ))
          ))
      ),
      pathReferenceProvider
    )

    // WebClient instance .uri("/some/url") or WebTestClient instance .uri("/some/url")
    registrar.registerUastReferenceProvider(
      uExpression().withUastParentOrSelf(
        uExpression().callParameter(0, callExpression().withMethodName("uri")
          .withAnyResolvedMethod(
            psiMethod()
              .definedInClass(
                psiClass().withQualifiedName(
                  string().oneOf("org.springframework.web.reactive.function.client.WebClient.UriSpec",
                                 "org.springframework.test.web.reactive.server.WebTestClient.UriSpec")
                ))
          ))
      ),
      pathReferenceProvider
    )

    // UriBuilderFactory instance .uriString("/some/url").
    registrar.registerUastReferenceProvider(
      uExpression().withUastParentOrSelf(uExpression()
                                           .callParameter(0, callExpression().withMethodName("uriString")
                                             .withAnyResolvedMethod(psiMethod().definedInClass(uriBuilderFactory))
                                           )),
      pathReferenceProvider
    )
  }
}
