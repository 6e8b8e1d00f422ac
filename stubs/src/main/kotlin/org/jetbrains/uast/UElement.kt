// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast

import com.intellij.psi.PsiElement

interface UElement

val UElement?.sourcePsiElement: PsiElement?
  get() = null
