// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastPatternsKt")
package com.intellij.patterns.uast

import com.intellij.psi.PsiLanguageInjectionHost
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UReferenceExpression

fun uExpression(): UExpressionPattern<UExpression, *> = UExpressionPattern.Capture<UExpression>()

/** A pattern of the UAST elements of the class. */
fun <T : org.jetbrains.uast.UElement> capture(clazz: Class<T>): UCapturePattern<T> = UCapturePattern(clazz)

fun callExpression(): UCallExpressionPattern = UCallExpressionPattern()

@JvmOverloads
fun injectionHostUExpression(strict: Boolean = true): UExpressionPattern<UExpression, *> =
  UExpressionPattern.Capture<UExpression>().with { it.sourcePsi is PsiLanguageInjectionHost }

/** A string literal that can take injections, or a reference to something that holds one. */
fun injectionHostOrReferenceExpression(): UExpressionPattern.Capture<UExpression> =
  UExpressionPattern.Capture<UExpression>().with { it.sourcePsi is PsiLanguageInjectionHost || it is UReferenceExpression }

/** The matching context of a pattern asked about the element's UAST view on behalf of the element. */
fun withRequestedPsi(psiElement: com.intellij.psi.PsiElement): com.intellij.util.ProcessingContext = com.intellij.util.ProcessingContext()
