/*
 * Registers URL references on the first argument of JAX-RS client calls. Six UAST patterns each
 * match argument 0 of a call whose method has a given name and resolves to a method defined in one
 * of the named client classes. Each pattern is paired with one of two providers that share a
 * single HTTP-scheme injector. Because of withUastParentOrSelf, an expression nested inside that
 * argument matches too, not only the argument itself.
 */
package com.intellij.ws.rest.providers

import com.intellij.microservices.uast.url.uastUrlPathReferenceInjectorForScheme
import com.intellij.microservices.uast.url.uastUrlReferenceProvider
import com.intellij.microservices.url.UrlConstants
import com.intellij.patterns.PsiJavaPatterns.psiMethod
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.uExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider
import com.intellij.psi.uastReferenceProvider
import org.jetbrains.uast.UExpression

class RSClientUrlPathReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // definedInClass below matches by these fully qualified names, so only methods declared in
    // these javax.ws.rs types are recognized.
    val rsUriBuilder = "javax.ws.rs.core.UriBuilder"
    val rsWebTarget = "javax.ws.rs.client.WebTarget"
    val rsClient = "javax.ws.rs.client.Client"
    val rsLink = "javax.ws.rs.core.Link"

    // Shared by both providers, so full URLs and paths are checked against the same HTTP scheme
    // set.
    val injector = uastUrlPathReferenceInjectorForScheme(UrlConstants.HTTP_SCHEMES)
    // Arguments holding a whole URL get full URL references, path arguments get path references
    val fullUrlProvider = uastReferenceProvider(UExpression::class.java) { uElement: UExpression, host ->
      injector.buildFullUrlReference(uElement, host)
    }
    val pathReferenceProvider = uastUrlReferenceProvider(injector)

    // Client.target receives a complete URI, so it gets full URL references.
    registrar.registerUastReferenceProvider(
      uExpression()
        .withUastParentOrSelf(
          uExpression().callParameter(
            0,
            callExpression().withMethodName("target").withAnyResolvedMethod(psiMethod().definedInClass(rsClient))
          )
        ),
      fullUrlProvider
    )
    // WebTarget.path receives a path fragment to append, so only path references apply.
    registrar.registerUastReferenceProvider(
      uExpression()
        .withUastParentOrSelf(
          uExpression().callParameter(
            0,
            callExpression().withMethodName("path").withAnyResolvedMethod(psiMethod().definedInClass(rsWebTarget))
          )
        ),
      pathReferenceProvider
    )
    // fromUri here and on Link below takes a whole URI, while each fromPath takes only a path, and
    // that difference decides which provider is paired.
    registrar.registerUastReferenceProvider(
      uExpression()
        .withUastParentOrSelf(
          uExpression().callParameter(
            0,
            callExpression().withMethodName("fromUri").withAnyResolvedMethod(psiMethod().definedInClass(rsUriBuilder))
          )
        ),
      fullUrlProvider
    )
    registrar.registerUastReferenceProvider(
      uExpression()
        .withUastParentOrSelf(
          uExpression().callParameter(
            0,
            callExpression().withMethodName("fromPath").withAnyResolvedMethod(psiMethod().definedInClass(rsUriBuilder))
          )
        ),
      pathReferenceProvider
    )
    registrar.registerUastReferenceProvider(
      uExpression()
        .withUastParentOrSelf(
          uExpression().callParameter(
            0,
            callExpression().withMethodName("fromUri").withAnyResolvedMethod(psiMethod().definedInClass(rsLink))
          )
        ),
      fullUrlProvider
    )
    registrar.registerUastReferenceProvider(
      uExpression()
        .withUastParentOrSelf(
          uExpression().callParameter(
            0,
            callExpression().withMethodName("fromPath").withAnyResolvedMethod(psiMethod().definedInClass(rsLink))
          )
        ),
      pathReferenceProvider
    )
  }
}
