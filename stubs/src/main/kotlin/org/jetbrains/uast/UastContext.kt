// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastContextKt")
package org.jetbrains.uast

import com.intellij.psi.PsiElement

/** The element's UAST view where it is of one of the types (any type where none is given). */
fun PsiElement?.toUElementOfExpectedTypes(vararg requiredTypes: Class<out UElement>): UElement? =
  toUElement()?.takeIf { element -> requiredTypes.isEmpty() || requiredTypes.any { it.isInstance(element) } }

fun <T : UElement> PsiElement?.toUElementOfExpectedTypes(requiredType: Class<out T>): T? = toUElement(requiredType)

inline fun <reified T : UElement> PsiElement?.toUElementOfType(): T? = toUElement() as? T

fun <T : UElement> PsiElement?.toUElement(clazz: Class<out T>): T? = toUElement()?.let { if (clazz.isInstance(it)) clazz.cast(it) else null }

@JvmName("toUElement")
fun PsiElement?.toUElementForJava(): UElement? = toUElement()

/** The nearest UAST element of the type over the PSI element, itself included (as Java callers of this class call it). */
fun <T : UElement> getUastParentOfType(element: PsiElement?, uastClass: Class<out T>): T? = element.getUastParentOfType(uastClass, false)
