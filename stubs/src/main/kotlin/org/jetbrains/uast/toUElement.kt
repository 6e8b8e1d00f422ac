// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast

import com.intellij.psi.PsiElement

fun PsiElement?.toUElement(): UElement? = null
