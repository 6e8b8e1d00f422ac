/*
 * Gives string literals in Spring WebFlux routing code navigable references by registering UAST
 * reference providers. Literals passed to calls named by WebfluxRequestPredicateMethods get HTTP
 * URL references and path-variable references. The first argument of RequestPredicates.path also
 * gets URL references. Literals passed to calls named pathVariable go to
 * ServerRequestPathVariableReferenceProvider. Both companion patterns are exposed as static fields
 * through JvmField.
 */
package com.intellij.spring.webflux.references

import com.intellij.microservices.uast.url.uastUrlReferenceProvider
import com.intellij.microservices.url.HTTP_SCHEMES
import com.intellij.microservices.utils.pathVariables.PathVariableReferenceProvider
import com.intellij.patterns.PsiJavaPatterns
import com.intellij.patterns.StandardPatterns
import com.intellij.patterns.uast.UCallExpressionPattern
import com.intellij.patterns.uast.UExpressionPattern
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.injectionHostUExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider
import com.intellij.spring.webflux.utils.WebfluxRequestPredicateMethods
import kotlin.jvm.JvmField

class WebfluxReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    registrar.registerUastReferenceProvider(
      injectionHostUExpression().inCall(methodCallPattern),
      uastUrlReferenceProvider(HTTP_SCHEMES),
    )

    registrar.registerUastReferenceProvider(
      pathCallPattern,
      uastUrlReferenceProvider(HTTP_SCHEMES),
    )

    // This reuses the pattern from the first registration, so one literal in these calls carries
    // both URL and path-variable references.
    registrar.registerUastReferenceProvider(
      injectionHostUExpression().inCall(methodCallPattern),
      PathVariableReferenceProvider.TO_PATH_VARIABLE,
    )

    // The match is by method name alone, with no check of the receiver class, so any call named
    // pathVariable qualifies.
    val serverRequestPathVariable =
      injectionHostUExpression()
        .inCall(
          callExpression().withMethodName("pathVariable")
        )
    registrar.registerUastReferenceProvider(
      serverRequestPathVariable,
      ServerRequestPathVariableReferenceProvider.INSTANCE,
    )
  }

  companion object {
    /**
     * Calls are matched only by name, against whatever set methodNames() returns.
     */
    @JvmField
    val methodCallPattern: UCallExpressionPattern =
      callExpression().withMethodName(
        StandardPatterns.string().oneOf(WebfluxRequestPredicateMethods.methodNames())
      )

    /**
     * Index 0 limits the match to the first argument of path, so literals elsewhere in that call
     * are not matched.
     */
    @JvmField
    val pathCallPattern: UExpressionPattern<*, *> =
      injectionHostUExpression()
        .methodCallParameter(
          0,
          PsiJavaPatterns.psiMethod()
            .withName("path")
            .inClass(
              PsiJavaPatterns.psiClass()
                .withQualifiedName("org.springframework.web.reactive.function.server.RequestPredicates")
            ),
        )
  }
}
