// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastParentsKt")
package org.jetbrains.uast

import com.intellij.psi.PsiElement

inline fun <reified T : UElement> PsiElement?.getUastParentOfType(strict: Boolean = false): T? = getUastParentOfType(T::class.java, strict)

/** The UAST view of the nearest of the element's PSI parents (itself too unless strict) whose view is of the class. */
fun <T : UElement> PsiElement?.getUastParentOfType(parentClass: Class<out T>, strict: Boolean = false): T? {
  var element = if (strict) this?.parent else this
  while (element != null) {
    element.toUElement()?.let { if (parentClass.isInstance(it)) return parentClass.cast(it) }
    if (element is com.intellij.psi.PsiFile) return null
    element = element.parent
  }
  return null
}

/** The same with the element as its first argument (as Java callers and some Kotlin ones call it). */
@JvmName("getUastParentOfTypeOf")
fun <T : UElement> getUastParentOfType(element: PsiElement?, parentClass: Class<out T>, strict: Boolean = true): T? =
  element.getUastParentOfType(parentClass, strict)

inline fun <reified T : UElement> UElement.getParentOfType(strict: Boolean = true): T? = getParentOfType(T::class.java, strict)

fun <T : UElement> UElement.getParentOfType(parentClass: Class<out T>, strict: Boolean = true): T? =
  UastUtils.getParentOfType(this, parentClass, strict)

fun <T : UElement> UElement.getParentOfType(strict: Boolean, vararg classes: Class<out T>): T? = null

fun <T : UElement> UElement.getParentOfType(parentClass: Class<out T>, strict: Boolean, vararg terminators: Class<out UElement>): T? =
  UastUtils.getParentOfType(this, parentClass, strict, *terminators)
