// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastReferenceRegistrar")
package com.intellij.psi

import com.intellij.patterns.ElementPattern
import org.jetbrains.uast.UElement

fun PsiReferenceRegistrar.registerUastReferenceProvider(pattern: ElementPattern<out UElement>, provider: UastReferenceProvider) {
}

fun <T : UElement> uastReferenceProvider(cls: Class<T>, provider: (T, PsiLanguageInjectionHost) -> Array<PsiReference>): UastReferenceProvider =
  UastReferenceProvider()
