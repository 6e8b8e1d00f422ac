// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastContextKt")
package org.jetbrains.uast

import com.intellij.psi.PsiElement

fun PsiElement?.toUElementOfExpectedTypes(vararg requiredTypes: Class<out UElement>): UElement? = null

fun <T : UElement> PsiElement?.toUElementOfExpectedTypes(requiredType: Class<out T>): T? = toUElement(requiredType)

inline fun <reified T : UElement> PsiElement?.toUElementOfType(): T? = toUElement() as? T

fun <T : UElement> PsiElement?.toUElement(clazz: Class<out T>): T? = toUElement()?.let { if (clazz.isInstance(it)) clazz.cast(it) else null }

@JvmName("toUElement")
fun PsiElement?.toUElementForJava(): UElement? = toUElement()
