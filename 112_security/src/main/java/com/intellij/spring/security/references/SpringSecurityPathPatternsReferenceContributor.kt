/*
 * Makes string arguments of a pathMatchers call resolve as HTTP URL path references, but only when
 * the call's receiver class inherits the reactive Spring Security matcher registry named below.
 */
package com.intellij.spring.security.references

import com.intellij.microservices.uast.url.uastUrlReferenceProvider
import com.intellij.microservices.url.UrlConstants.HTTP_SCHEMES
import com.intellij.patterns.PsiJavaPatterns.psiClass
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.injectionHostUExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider
import org.jetbrains.annotations.NonNls

/**
 * Fully qualified class name that the receiver's type is checked against.
 */
@NonNls
private const val WEB_SERVER_ABSTRACT_MATCHER_REGISTRY: String =
  "org.springframework.security.config.web.server.AbstractServerWebExchangeMatcherRegistry"

class SpringSecurityPathPatternsReferenceContributor: PsiReferenceContributor() {

  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // The string must sit inside the call's arguments; the false passed to inheritorOf lets the
    // registry class itself match as well as its subclasses.
    registrar.registerUastReferenceProvider(
      injectionHostUExpression(false).inCall(callExpression()
                                               .withMethodName("pathMatchers")
                                               .withReceiver(psiClass().inheritorOf(false, WEB_SERVER_ABSTRACT_MATCHER_REGISTRY))),
      uastUrlReferenceProvider(HTTP_SCHEMES)
    )
  }
}
