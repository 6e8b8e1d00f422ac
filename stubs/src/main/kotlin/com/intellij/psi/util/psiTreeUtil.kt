// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

/** The type of the element's node, if it has one. */
val PsiElement.elementType: IElementType?
  get() = node?.elementType
