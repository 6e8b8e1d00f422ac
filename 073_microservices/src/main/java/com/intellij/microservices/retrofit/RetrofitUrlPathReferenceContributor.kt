/*
 * Adds URL references to the argument of a Retrofit builder's `baseUrl` call, in any
 * UAST-supported language. References are produced by an HTTP-scheme URL path injector, which
 * builds a full-URL reference from the matched expression. The pattern accepts an expression only
 * when it is, or sits under, the first argument of a `baseUrl` call that resolves to a method
 * defined in `retrofit2.Retrofit.Builder`.
 */
package com.intellij.microservices.retrofit

import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.uastUrlPathReferenceInjectorForScheme
import com.intellij.patterns.PsiJavaPatterns.psiMethod
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.uExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.UastReferenceProvider
import com.intellij.psi.registerUastReferenceProvider
import com.intellij.psi.uastReferenceProvider
import org.jetbrains.uast.UExpression

class RetrofitUrlPathReferenceContributor : PsiReferenceContributor() {
    override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
        val injector = uastUrlPathReferenceInjectorForScheme(UrlConstants.HTTP_SCHEMES)

        // The provider accepts any `UExpression`; which expressions reach it is decided solely by
        // the pattern below.
        val fullUrlProvider: UastReferenceProvider = uastReferenceProvider(UExpression::class.java) { uElement, host ->
            injector.buildFullUrlReference(uElement, host)
        }

        registrar.registerUastReferenceProvider(
            uExpression().withUastParentOrSelf(
                uExpression().callParameter(0,
                    callExpression().withMethodName("baseUrl").withAnyResolvedMethod(
                        psiMethod().definedInClass("retrofit2.Retrofit.Builder")
                    )
                )
            ),
            fullUrlProvider
        )
    }
}
