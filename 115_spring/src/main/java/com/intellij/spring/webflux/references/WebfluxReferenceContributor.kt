/*
 * Attaches references to string literals in Spring WebFlux routing code. The string arguments of
 * request predicate calls get URL and path-variable references, and the arguments of
 * ServerRequest.pathVariable calls get references to path variables. Each registration pairs a
 * UAST pattern for injection hosts with one provider, and all three registrations happen in a
 * single pass when the platform collects contributors.
 */
package com.intellij.spring.webflux.references

import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.UastReferenceInjectorUtils
import com.intellij.microservices.utils.pathVariables.PathVariableReferenceProvider
import com.intellij.patterns.PsiJavaPatterns
import com.intellij.patterns.StandardPatterns
import com.intellij.patterns.uast.UCallExpressionPattern
import com.intellij.patterns.uast.UastPatterns
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.UastReferenceRegistrar
import com.intellij.spring.webflux.utils.WebfluxRequestPredicateMethods

class WebfluxReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    val requestPredicateClass = PsiJavaPatterns.psiClass()
      .withQualifiedName("org.springframework.web.reactive.function.server.RequestPredicates")

    // A string argument of any call matched by methodCallPattern becomes a URL reference that is
    // resolved against the HTTP schemes.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         UastPatterns.injectionHostUExpression().inCall(methodCallPattern),
                                                         UastReferenceInjectorUtils.uastUrlReferenceProvider(UrlConstants.HTTP_SCHEMES))

    // This pattern is the same as the previous one, so the same literal also gets path-variable
    // references to its templated segments, alongside the URL reference.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         UastPatterns.injectionHostUExpression().inCall(methodCallPattern),
                                                         PathVariableReferenceProvider.TO_PATH_VARIABLE)

    // The call must be named pathVariable and have a ServerRequest receiver, so pathVariable calls
    // on other types get no references.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         UastPatterns.injectionHostUExpression()
                                                           .inCall(
                                                             UastPatterns.callExpression()
                                                               .withMethodName("pathVariable")
                                                               .withReceiver(
                                                                 PsiJavaPatterns.psiClass()
                                                                   .withQualifiedName("org.springframework.web.reactive.function.server.ServerRequest")
                                                               ))
                                                              ,
                                                         ServerRequestPathVariableReferenceProvider.INSTANCE)

  }

  companion object {

    /**
     * The match uses only the method name from WebfluxRequestPredicateMethods, with no check on
     * the receiver or the declaring class.
     */
    val methodCallPattern: UCallExpressionPattern = UastPatterns.callExpression()
      .withMethodName(StandardPatterns.string().oneOf(WebfluxRequestPredicateMethods.methodNames()))

  }
}
