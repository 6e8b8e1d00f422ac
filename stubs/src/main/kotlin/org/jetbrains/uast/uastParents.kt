// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastParentsKt")
package org.jetbrains.uast

import com.intellij.psi.PsiElement

inline fun <reified T : UElement> PsiElement?.getUastParentOfType(strict: Boolean = false): T? = getUastParentOfType(T::class.java, strict)

fun <T : UElement> PsiElement?.getUastParentOfType(parentClass: Class<out T>, strict: Boolean = false): T? = null

/** The same with the element as its first argument (as Java callers and some Kotlin ones call it). */
@JvmName("getUastParentOfTypeOf")
fun <T : UElement> getUastParentOfType(element: PsiElement?, parentClass: Class<out T>, strict: Boolean = true): T? =
  element.getUastParentOfType(parentClass, strict)

inline fun <reified T : UElement> UElement.getParentOfType(strict: Boolean = true): T? = getParentOfType(T::class.java, strict)

fun <T : UElement> UElement.getParentOfType(parentClass: Class<out T>, strict: Boolean = true): T? = null

fun <T : UElement> UElement.getParentOfType(strict: Boolean, vararg classes: Class<out T>): T? = null

fun <T : UElement> UElement.getParentOfType(parentClass: Class<out T>, strict: Boolean, vararg terminators: Class<out UElement>): T? =
  UastUtils.getParentOfType(this, parentClass, strict, *terminators)
