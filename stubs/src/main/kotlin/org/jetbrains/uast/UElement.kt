// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast

import com.intellij.psi.PsiElement

interface UElement {
  val sourcePsi: PsiElement?
    get() = null

  val javaPsi: PsiElement?
    get() = null

  fun accept(visitor: org.jetbrains.uast.visitor.UastVisitor) {
  }
}

val UElement?.sourcePsiElement: PsiElement?
  get() = null
