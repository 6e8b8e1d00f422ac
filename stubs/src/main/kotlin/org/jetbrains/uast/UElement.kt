// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast

import com.intellij.psi.PsiElement

interface UElement {
  val sourcePsi: PsiElement?
    get() = null

  val javaPsi: PsiElement?
    get() = null

  val uastParent: UElement?
    get() = null

  /** The language of the element's source; no language where it has none. */
  val lang: com.intellij.lang.Language
    get() = sourcePsi?.language ?: com.intellij.lang.Language.ANY

  fun accept(visitor: org.jetbrains.uast.visitor.UastVisitor) {
  }

  fun <D, R> accept(visitor: org.jetbrains.uast.visitor.UastTypedVisitor<D, R>, data: D): R = visitor.visitElement(this, data)

  fun asLogString(): String = javaClass.simpleName
}

val UElement?.sourcePsiElement: PsiElement?
  get() = this?.sourcePsi

/** The element's Java view when it is of the class. */
fun <T : PsiElement> UElement?.getAsJavaPsiElement(clazz: Class<T>): T? = this?.javaPsi?.let { if (clazz.isInstance(it)) clazz.cast(it) else null }
