/*
 * Gives string literals passed to pathMatchers calls on Spring Security server exchange matcher
 * registries URL references, so they resolve as HTTP URL paths.
 */
package com.intellij.spring.security.references

import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.UastReferenceInjectorUtils
import com.intellij.patterns.PsiJavaPatterns
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.injectionHostUExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider

internal class SpringSecurityPathPatternsReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // Non-strict, so the registry class itself matches as well as its subclasses.
    val registry = PsiJavaPatterns.psiClass().inheritorOf(false, "org.springframework.security.config.web.server.AbstractServerWebExchangeMatcherRegistry")
    val injectionHost = injectionHostUExpression()
    val pathMatchers = callExpression().withMethodName("pathMatchers")
    // Requires the receiver type to match, so a pathMatchers method on an unrelated class gets no
    // references.
    val call = pathMatchers.withReceiver(registry)
    // Only injection-host arguments of such a call get the provider, which is built for the HTTP
    // URL schemes.
    registrar.registerUastReferenceProvider(
      injectionHost.inCall(call),
      UastReferenceInjectorUtils.uastUrlReferenceProvider(UrlConstants.HTTP_SCHEMES))
  }
}
