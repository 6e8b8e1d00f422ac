// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast

import com.intellij.psi.PsiElement

/** The element to mark a problem of the declaration on: its anchor (a class's or method's name), else its own source. */
val UDeclaration.anchorPsi: PsiElement?
  get() = (this as? UClass)?.uastAnchor?.sourcePsi ?: (this as? UMethod)?.uastAnchor?.sourcePsi ?: sourcePsi
