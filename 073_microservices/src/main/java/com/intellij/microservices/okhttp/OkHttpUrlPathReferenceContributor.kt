/*
 * Attaches full-URL references to the first argument of OkHttp calls that take a URL string, so
 * that the text can be resolved as an HTTP URL. One injector and one provider are shared by two
 * patterns, which differ only in the call they match.
 */
package com.intellij.microservices.okhttp

import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.UastReferenceInjectorUtils
import com.intellij.patterns.PsiJavaPatterns.psiMethod
import com.intellij.patterns.StandardPatterns
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.uExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider
import com.intellij.psi.uastReferenceProvider
import org.jetbrains.uast.UExpression

internal class OkHttpUrlPathReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // URLs are parsed only for the schemes in HTTP_SCHEMES.
    val injector = UastReferenceInjectorUtils.uastUrlPathReferenceInjectorForScheme(UrlConstants.HTTP_SCHEMES)
    val fullUrlProvider = uastReferenceProvider(UExpression::class.java) { uElement, host ->
      injector.buildFullUrlReference(uElement, host)
    }

    // Matches argument 0 of a url call that resolves into okhttp3.Request.Builder, or any
    // expression nested inside that argument.
    registrar.registerUastReferenceProvider(
      uExpression().withUastParentOrSelf(
        uExpression().callParameter(
          0,
          callExpression()
            .withMethodName("url")
            .withAnyResolvedMethod(psiMethod().definedInClass("okhttp3.Request.Builder"))
        )
      ),
      fullUrlProvider
    )

    // This pattern has the same shape, but matches get, parse or newBuilder calls that resolve
    // into okhttp3.HttpUrl.
    registrar.registerUastReferenceProvider(
      uExpression().withUastParentOrSelf(
        uExpression().callParameter(
          0,
          callExpression()
            .withMethodName(StandardPatterns.string().oneOf("get", "parse", "newBuilder"))
            .withAnyResolvedMethod(psiMethod().definedInClass("okhttp3.HttpUrl"))
        )
      ),
      fullUrlProvider
    )
  }
}
